/*
 * Shows the payment-channel dialog and coordinates what follows a choice. show() stores the
 * context, PayContext and result listener, and copies the order to BsjApplication. It also wires
 * the radio group and pay button to the listener classes and installs an onDismiss handler that
 * reports a cancel only while payStarted is false. For signed channels, NowPaySignCallback puts
 * the server signature in signatureParam and runs SignTask, which appends it to the pre-sign
 * string and passes the result to IpaynowPlugin with a PayResultReceiver. AlipayConfigCallback
 * instead stores the returned settings in PayConfig and hands off to IPayClick.
 */
package com.garletor.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.garletor.application.BsjApplication;
import com.garletor.pay.PayConfig;
import com.garletor.events.EventHelper;
import com.garletor.fulibaoandroidsdk.IPayClick;
import com.garletor.layout.PayWayDialog;
import com.garletor.net.NetworkErrorCallback;
import com.garletor.net.message.MsgAlipayConfig;
import com.garletor.net.message.MsgNowPay;
import com.garletor.pay.IPayResult;
import com.garletor.pay.flow.PayContext;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.utils.PreSignMessageUtil;

public final class PayDialogController {
	/**
	 * Package-private fields like this one are read and written by the listener classes in this
	 * package; show() sets them.
	 */
	Context context;
	private IPayClick payClick;
	private PayWayDialog layout;
	private Dialog dialog;
	PayContext payParams;
	IPayResult resultListener;
	/**
	 * Static, so every controller shares it; the click handler assigns it and the signing path
	 * dismisses it.
	 */
	static ProgressDialog progressDialog = null;
	/**
	 * 0 means no channel is checked; otherwise it holds the checked RadioButton id.
	 */
	int selectedChannelId = 0;
	PreSignMessageUtil signMessage = new PreSignMessageUtil();
	/**
	 * Holds "mhtSignature=" plus the server signature, set before SignTask runs and read by it.
	 */
	String signatureParam = null;
	boolean payStarted; //是否已发起支付

	public final class SignTask extends AsyncTask {
		// 供支付结果回调访问外部控制器
		final PayDialogController controller = PayDialogController.this;

		@Override
		protected final Object doInBackground(Object[] arg) {
			// Ignores its argument and rebuilds the pre-sign string, joining the signature with
			// "&"; this relies on signatureParam having been set before execute().
			return signMessage.generatePreSignMessage() + "&" + signatureParam;
		}

		@Override
		protected final void onPostExecute(Object res) {
			String signStr = (String) res;
			// Runs on the main thread after the background step, so the spinner is closed before
			// the plugin takes over.
			progressDialog.dismiss();
			IpaynowPlugin.getInstance()
				.setCallResultReceiver(new PayResultReceiver(this))
				.pay(signStr);
		}
	}
	public final void show(Context ctx, IPayClick callback, PayContext payContext,IPayResult _resultListener) {
		this.context = ctx;
		this.payClick = callback;
		this.layout = new PayWayDialog();
		this.payParams = payContext;
		resultListener = _resultListener;
		
		BsjApplication.payResult = _resultListener;
		BsjApplication.orderSeq = payParams.getParams().get("orderSeq");
		BsjApplication.orderId = payParams.getParams().get("orderId");
		 
		Dialog dialog = layout.showDialog(ctx);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public final void onDismiss(DialogInterface arg0) {
				// The pay button sets payStarted and then dismisses, so a started payment reports
				// its result through other callbacks instead of a cancel here.
				if(payStarted) { //如果已经启动了支付
					PayDialogController.this.dialog = null;
					return;
				}
				
				if (resultListener != null) {
					String orderSeq = payParams.getParams().get("orderSeq");
					String orderId = payParams.getParams().get("orderId");
					resultListener.onPayResult(orderId, orderSeq, PayConfig.cancelCode,
							PayConfig.payCancelText);
				}
				PayDialogController.this.dialog = null;
			}
		});
		this.dialog = dialog;
		layout.payButton.hideLoading();
		IpaynowPlugin.getInstance().init(context);
		EventHelper.Instance().notify("loginwindow_create", dialog);
		if(payParams != null){
			layout.amountText.setText(payContext.getParams().get("pay_amount"));
			layout.productNameText.setText(payContext.getParams().get("productName"));
		}
	
		layout.closeButton.setOnClickListener(new CloseClickListener(this));
		
		if (!PayConfig.IpaynowConfig.testMode)
			layout.bankRadio.setVisibility(View.GONE);
		
		layout.payButton.setOnClickListener(new PayChannelClickListener(this));
		layout.chooseRadioGroup.setOnCheckedChangeListener(new ChannelCheckedListener(this));
		
		//点击关闭按钮
		layout.closeButton.setOnClickListener(
			new View.OnClickListener() {
				@Override
				final public void onClick(View v) {
					PayDialogController.this.dialog.dismiss();
				}
			}
		);
	}
	/*
	 *关闭当前的dialog资源
	 */
	public final void dismiss(){
		if(dialog != null){
			// Exceptions from dismiss() are printed rather than propagated, and the field is
			// cleared so repeated calls do nothing.
			try{
				dialog.dismiss();
			}catch(Exception ex) {
				ex.printStackTrace();
			}
			dialog = null;
		}
		
	}

	/**
	 * 服务端获取数据签名
	 *
	 */
	final class NowPaySignCallback extends NetworkErrorCallback {

		@Override
		public void onSuccess (Context context,Object msg){
			MsgNowPay rp = (MsgNowPay) msg;
			if (rp.isSucceed()) {
				signatureParam = "mhtSignature="+rp.getData().mhtSignature;
				new SignTask().execute(signMessage.generatePreSignMessage());
			} else {
				Toast.makeText(PayDialogController.this.context, "requestIpayNowSign 调用失败", Toast.LENGTH_LONG)
						.show();
				progressDialog.dismiss();
				dismiss();
			}

		}
		@Override
		public void onError(Context context, String message, int cause) {
			super.onError(context, message, cause);
			Toast.makeText(PayDialogController.this.context, "requestIpayNowSign 调用错误", Toast.LENGTH_LONG)
					.show();
			progressDialog.dismiss();
			dismiss();
		}
	}
	/**
	 * 获取支付宝配置信息
	 */
	final class AlipayConfigCallback extends NetworkErrorCallback{
		@Override
		public void onSuccess(Context context,Object msg){
			MsgAlipayConfig rp = (MsgAlipayConfig) msg;
			if(!rp.isSucceed()) {
				Toast.makeText(PayDialogController.this.context, "requestIpayNowSign 调用失败",Toast.LENGTH_LONG).show();
				dismiss();
				return;
			}
			String partner = rp.getData().partner;
			String privateKey = rp.getData().rsa_private;
			String seller = rp.getData().seller;

			if(partner != null && privateKey != null && seller !=null){
				PayConfig.AlipayConfig.partnerId = partner;
				PayConfig.AlipayConfig.privateKey = privateKey;
				PayConfig.AlipayConfig.sellerId = seller;
				// The values go into static PayConfig fields before the IPayClick given to show()
				// takes over; if any value is null, only an error is logged.
				payClick.submitPayReq("alipay");
			}else {
				Log.e("AliPayHandle", "请求服务端获取支付宝参数为空");
			}
		}
		@Override
		public void onError (Context context, String errMessage,int errCode){
			super.onError (context,errMessage,errCode);
			Toast.makeText(PayDialogController.this.context, "requestIpayNowSign 调用错误",Toast.LENGTH_LONG).show();
			dismiss();
		}
	}
}
