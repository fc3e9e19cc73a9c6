// Stand-in for the WeChat Pay SDK (com.tencent.mm.opensdk), which cannot be had here: no payment
// can be made, so an order counts as paid only when the system property pay.stub.paid is "true"
// (a test sets it). The replacement server reads the same property for ORDER_QUERY and
// ORDER_CONFIRM, so both sides agree.
package pay;

public class WxPay {

  // Whether the order is paid; never paid unless pay.stub.paid says so.
  public static boolean pay(String orderId) {
    return "true".equals(System.getProperty("pay.stub.paid"));
  }
}
