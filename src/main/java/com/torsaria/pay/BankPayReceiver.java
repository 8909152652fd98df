/*
 * Receives the broadcast that carries a bank payment result. It pulls respCode, respDesc and
 * merchantOrderAmt out of the result text by plain string search and reports the outcome to a
 * PayResultListener, using the order data given at construction. It unregisters itself after any
 * broadcast, so each instance handles one delivery.
 */
package com.torsaria.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class BankPayReceiver extends BroadcastReceiver
{
  final PayConnect payConnect;
  String orderId = "";
  String channel = "";
  PayResultListener listener;
  String remark = "";
  String goodsName = "";
  float amount;
  String tradeNo;

  BankPayReceiver(PayConnect payConnect, String orderId, PayResultListener listener, float amount, String channel, String goodsName, String remark, String tradeNo)
  {
    this.payConnect = payConnect;
    this.orderId = orderId;
    this.listener = listener;
    this.amount = amount;
    this.channel = channel;
    this.goodsName = goodsName;
    this.remark = remark;
    this.tradeNo = tradeNo;
  }

  public void onReceive(Context context, Intent intent)
  {
    // Broadcasts with any other action skip processing but still reach the unregister step at the
    // end.
    if ("com.wppay.bankpay.receiver".equals(intent.getAction()))
    {
      String payResult = intent.getExtras().getString(StringDecoder.decode(PayConfig.RESULT_EXTRA));
      if (PayTools.isNull(payResult))
      {
        Toast.makeText(context, "获取支付状态失败", Toast.LENGTH_LONG).show();
      }
      else
      {
        String respCode = "-1";
        String respDesc = "";
        float orderAmount = this.amount;
        try
        {
          // Tags are found with indexOf, not an XML parser. If a tag is missing, substring throws
          // and the exception is caught, and any value not yet set keeps its default; for example,
          // respCode stays "-1" if the first lookup fails.
          respCode = payResult.substring(payResult.indexOf("<respCode>") + "<respCode>".length(), payResult.indexOf("</respCode>"));
          respDesc = payResult.substring(payResult.indexOf("<respDesc>") + "<respDesc>".length(), payResult.indexOf("</respDesc>"));
          orderAmount = Float.parseFloat(payResult.substring(payResult.indexOf("<merchantOrderAmt>") + "<merchantOrderAmt>".length(), payResult.indexOf("</merchantOrderAmt>")));
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
        // "0000" counts as success and reports the parsed amount, or the constructor amount if
        // parsing failed. Any other code is parsed to an int as the error code and reported with
        // amount 0; for example, "-1" after a failed parse reports -1.
        if ("0000".equals(respCode))
        {
          if (this.listener != null)
            this.listener.onPayFinish(context, this.orderId, 0, respDesc, 1, orderAmount, this.channel);
        }
        else if (this.listener != null)
          this.listener.onPayFinish(context, this.orderId, Integer.parseInt(respCode), respDesc, 1, 0.0F, this.channel);
      }
    }
    // Unregistering here requires that the receiver was registered on this same context.
    context.unregisterReceiver(this);
  }
}
