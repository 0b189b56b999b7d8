package link.enjoy.admediation;

public final class R {
  private R() {}

  public static final class style {
    public static final int ActivityNoDisplay = 0x7f0d0000;

    private style() {}
  }

  public static final class string {
    public static final int app_name = 0x7f0c003f;

    private string() {}
  }
}
