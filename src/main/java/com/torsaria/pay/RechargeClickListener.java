/*
 * Checks the recharge amount typed into the builder's amount field. If it passes, the listener
 * closes the dialog, shows a loading dialog and starts payment through PayDialogBuilder.startPay
 * with the order details captured at construction. The checks run in order: empty text, a value
 * that won't parse, a 0.6 minimum when the selected item equals 1, zero, and a 0.01 minimum. The
 * first failure shows a toast and stops.
 */
package com.torsaria.pay;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.torsaria.pay.callback.LoadingDialog;
import com.torsaria.pay.callback.PayCallback;

import java.util.List;

class RechargeClickListener
  implements View.OnClickListener
{
  final Context context;
  final List items;
  final int position;
  final String subject;
  final String orderName;
  final String notifyUrl;
  final String returnUrl;
  final String extraData;
  final PayCallback dataCallback;
  final PayDialogBuilder owner;

  RechargeClickListener(PayDialogBuilder owner, Context context, List items, int position, String subject, String orderName, String notifyUrl, String returnUrl, String extraData, PayCallback dataCallback)
  {
    this.owner = owner;
    this.context = context;
    this.items = items;
    this.position = position;
    this.subject = subject;
    this.orderName = orderName;
    this.notifyUrl = notifyUrl;
    this.returnUrl = returnUrl;
    this.extraData = extraData;
    this.dataCallback = dataCallback;
  }

  public void onClick(View view)
  {
    String input = this.owner.amountEdit.getText().toString();
    if ((input == null) || ("".equals(input)))
    {
      Toast.makeText(this.context, "请输入您要充值的金额！", Toast.LENGTH_SHORT).show();
      return;
    }
    float rechargeAmount = 0.0F;
    try
    {
      rechargeAmount = Float.parseFloat(this.owner.amountEdit.getText().toString());
    }
    catch (NumberFormatException formatException)
    {
      Toast.makeText(this.context, "请您检查您的输入金额格式是否正确！", Toast.LENGTH_LONG).show();
      return;
    }
    // The item at position must be an Integer; the value 1 adds the 0.6 minimum, so 0.5 is
    // rejected for that item while other items accept it.
    if (((Integer)this.items.get(this.position)).intValue() == 1)
      if (rechargeAmount < 0.6F)
      {
        Toast.makeText(this.context, "充值金额必须大于 0.6 元！", Toast.LENGTH_LONG).show();
        return;
      }
    // Negative amounts pass the zero check but fail the 0.01 minimum below; for example, -5 is
    // rejected there.
    if (rechargeAmount == 0.0F)
    {
      Toast.makeText(this.context, "充值金额不能为 0 元！", Toast.LENGTH_LONG).show();
      return;
    }
    if (rechargeAmount < 0.01F)
    {
      Toast.makeText(this.context, "充值金额必须大于 0.01 元！", Toast.LENGTH_LONG).show();
      return;
    }
    if ((this.owner.dialog != null) && (this.owner.dialog.isShowing()))
      this.owner.dialog.cancel();
    // The loading dialog is stored in the builder's payCallback field before startPay runs.
    this.owner.payCallback = new LoadingDialog();
    this.owner.payCallback.show(this.context, "跳转中,请稍后...");
    this.owner.startPay(this.context, this.subject, this.orderName, rechargeAmount, this.notifyUrl, this.returnUrl, this.extraData, this.dataCallback, this.position, this.items);
  }
}
