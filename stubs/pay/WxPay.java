// Stand-in for the WeChat Pay SDK (com.tencent.mm.opensdk), which cannot be had here: no payment
// can be made, so every payment answers unpaid. A test that needs a paid order shadows this class
// in its own @Config and marks the order paid in the replacement server's store.
package pay;

public class WxPay {

  // Whether the order is paid; never paid here.
  public static boolean pay(String orderId) {
    return false;
  }
}
