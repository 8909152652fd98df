/*
 * Polls a payment-status URL after a payment and turns the reply into a result for a
 * PayResultListener. queryPayStatus picks the channel from payMode, appends the DES-encoded order
 * and pay-mode parameters to PayConnect's encoded parameter string, and posts it with growing
 * pauses. It stops when a non-empty reply arrives, after 20 attempts, or when PayConnect.busy is
 * set. showPayStatus parses the reply: status "1" means paid and compares the paid amount with the
 * requested one, status "5" means unpaid and goes to UnpaidHandler, and other statuses report
 * failure. The busy flag is shared with PayConnect; setting it stops polling, and showPayStatus
 * clears it after an empty reply.
 */
package com.torsaria.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torsaria.pay.callback.OverpaidHandler;
import com.torsaria.pay.callback.UnpaidHandler;

import org.w3c.dom.Document;

class PayStatusTask extends AsyncTask
{
  final PayConnect payConnect;
  String url;
  /**
   * Last server reply, passed from the background loop to showPayStatus; queryPayStatus returns
   * false on every path.
   */
  String response = "";
  Context context;
  String userId = "";
  String orderId;
  float amount = 0.0F;
  String remark;
  /**
   * 8 when payMode is "8" and 3 otherwise; passed to the listener and handlers as the channel.
   */
  int payChannel;
  PayResultListener resultListener;
  ProgressDialog progressDialog;
  String payMode;
  /**
   * Counts polling attempts and is reset to 0 before each polling run.
   */
  int retryCount;
  String extra;

  public PayStatusTask(PayConnect payConnect, String url, float amount, String orderId, Context context, String userId, String remark, String extra, String payMode, ProgressDialog progressDialog, PayResultListener resultListener)
  {
    this.payConnect = payConnect;
    this.url = url;
    this.context = context;
    this.userId = userId;
    this.orderId = orderId;
    this.amount = amount;
    this.extra = extra;
    this.remark = remark;
    this.payMode = payMode;
    this.progressDialog = progressDialog;
    this.resultListener = resultListener;
  }

  protected Boolean queryPayStatus(Void[] params)
  {
    try
    {
      if ("8".equals(this.payMode))
        this.payChannel = 8;
      else
        this.payChannel = 3;
      // The cached encoded parameter string is reused when present; otherwise PayConnect builds it
      // from the context.
      String query = this.payConnect.encodedParams;
      if (PayTools.isNull(query))
        query = this.payConnect.buildEncodedParams(this.context);
      // The value sent here is userId, DES-encoded with the shared key.
      query = query + StringDecoder.decode(PayConfig.ORDER_ID_PARAM) + PayTools.getDesEncodeString(this.userId, StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
      query = query + StringDecoder.decode(PayConfig.PAY_MODE_PARAM) + PayTools.getDesEncodeString(this.payMode + "", StringDecoder.decode("5qNBMgKfurbO63QyiPnRyQ=="));
      this.retryCount = 0;
      while (this.retryCount < 20)
      {
        try
        {
          this.response = PayConnect.wapState.postRequest(this.url, query);
        }
        catch (Exception requestException)
        {
          this.response = "";
          requestException.printStackTrace();
        }
        // keep polling with growing delays while there is no answer and polling was not stopped
        if (((PayTools.isNull(this.response)) || ("0".equals(this.response))) && (!this.payConnect.busy))
        {
          // Pauses are 5 s for attempts 0-4, 10 s for 5-9 and 20 s for 10-19, so 20 empty replies
          // wait 25+50+200 = 275 s. A reply that is neither empty nor "0", or busy being set,
          // returns at once.
          if (this.retryCount < 5)
            Thread.sleep(5000L);
          else if (this.retryCount < 10)
            Thread.sleep(10000L);
          else
            Thread.sleep(20000L);
          this.retryCount += 1;
          continue;
        }
        return false;
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return false;
  }

  protected void showPayStatus(Boolean success)
  {
    try
    {
      // "0" counts as no reply here too, matching the loop's test.
      if ((!PayTools.isNull(this.response)) && (!"0".equals(this.response)))
      {
        Document document = PayTools.buildDocument(this.response);
        if ((document != null) && (document.getElementsByTagName(StringDecoder.decode(PayConfig.ORDER_ID_TAG)) != null))
        {
          String resultOrderId = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.ORDER_ID_TAG)));
          String status = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.STATUS_TAG)));
          String result = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.RESULT_TAG)));
          String amountValue = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.AMOUNT_TAG)));
          String resultRemark = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.REMARK_TAG)));
          String paidAmountValue = PayTools.getNodeTrimValue(document.getElementsByTagName(StringDecoder.decode(PayConfig.PAID_AMOUNT_TAG)));
          float payAmount = 0.0F;
          float paidAmount = 0.0F;
          // The amount tag is parsed for every status except "5", and the paid-amount tag only for
          // "1". A non-numeric value throws and lands in the catch, which only closes the dialog,
          // so no listener is called.
          if (!"5".equals(status))
            payAmount = Float.parseFloat(amountValue);
          if ("1".equals(status))
            paidAmount = Float.parseFloat(paidAmountValue);
          if ("1".equals(status))
          {
            if (this.progressDialog != null)
              this.progressDialog.cancel();
            // Channel 8 is reported as success without comparing amounts. On other channels an
            // exact float match (e.g. 6.0 paid for 6.0) is success, paying more (e.g. 10.0 for
            // 6.0) goes to OverpaidHandler, and paying less reports code 11 with the paid amount.
            if (this.payChannel == 8)
            {
              this.resultListener.onPayFinish(this.context, resultOrderId, 0, result, this.payChannel, payAmount, resultRemark);
            }
            else if (this.amount == paidAmount)
            {
              this.resultListener.onPayFinish(this.context, resultOrderId, 0, result, this.payChannel, payAmount, resultRemark);
            }
            else if (paidAmount > this.amount)
            {
              // The handler's boolean flag is true when PayConnect.PAY_NAME is set and false when
              // it is empty; the unpaid branch below uses the same rule.
              if (PayTools.isNull(PayConnect.PAY_NAME))
                new OverpaidHandler().handle(this.context, false, resultOrderId, status, result, this.payChannel + "", paidAmount, this.amount, resultRemark, this.resultListener, PayView.getLoginResultListener(), PayView.getRegistResultListener());
              else
                new OverpaidHandler().handle(this.context, true, resultOrderId, status, result, this.payChannel + "", paidAmount, this.amount, resultRemark, this.resultListener, PayView.getLoginResultListener(), PayView.getRegistResultListener());
            }
            else if (this.resultListener != null)
            {
              this.resultListener.onPayFinish(this.context, resultOrderId, 11, result, this.payChannel, paidAmount, resultRemark);
            }
          }
          else if ("5".equals(status))
          {
            if (this.progressDialog != null)
              this.progressDialog.cancel();
            // An unpaid order is reported through UnpaidHandler with code "12", the fixed unpaid
            // message and the order amount.
            if (PayTools.isNull(PayConnect.PAY_NAME))
              new UnpaidHandler().handle(this.context, false, true, resultOrderId, "12", "未支付！", this.payChannel + "", payAmount, resultRemark, "支付失败", this.resultListener, PayView.getLoginResultListener(), PayView.getRegistResultListener());
            else
              new UnpaidHandler().handle(this.context, true, true, resultOrderId, "12", "未支付！", this.payChannel + "", payAmount, resultRemark, "支付失败", this.resultListener, PayView.getLoginResultListener(), PayView.getRegistResultListener());
          }
          else
          {
            if (this.progressDialog != null)
              this.progressDialog.cancel();
            // Any other status reports code 11 with amount 0.
            if (this.resultListener != null)
              this.resultListener.onPayFinish(this.context, resultOrderId, 11, result, this.payChannel, 0.0F, resultRemark);
          }
        }
      }
      else
      {
        if (this.progressDialog != null)
          this.progressDialog.cancel();
        // When busy is set, the flag is cleared and the failure toast is skipped; otherwise the
        // empty reply is reported as a failure to get the status.
        if (this.payConnect.busy)
          this.payConnect.busy = false;
        else
          Toast.makeText(this.context, "获取支付状态失败", Toast.LENGTH_LONG).show();
      }
    }
    catch (Exception exception)
    {
      if (this.progressDialog != null)
        this.progressDialog.cancel();
      exception.printStackTrace();
    }
  }

  protected Object doInBackground(Object[] params)
  {
    return queryPayStatus(null);
  }

  protected void onPostExecute(Object result)
  {
    showPayStatus((Boolean)result);
  }
}
