package uni.dcloud.io.uniplugin_KJ_VideoThumbnail;

public final class R {
  private R() {}

  /**
   * 字符串资源文件
   */
  public static final class string {
    public static final int app_name = 0x7f0e001b;

    private string() {}
  }
}
