/*
 * Shows a modal recharge dialog for one order, fills in its price breakdown and reports the
 * payment outcome to the caller's IPayResult when the dialog closes. show() checks the params and
 * session and adds defaults to the params. It then wires the rows and checkboxes, draws the order
 * from the cached account and asks the server for a fresh account. AccountCallback stores that
 * account and redraws the order. Each checkbox toggle reruns updateOrderUi over the shared
 * account, and the pay button copies the chosen options into payParams before starting the pay
 * handler. The ret fields are written by PayResultListener and read by the dismiss listener, and
 * cancel() sets resultDelivered so that no result is reported.
 */
package com.garletor.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.garletor.bsjsdk.login.LoginSetting;
import com.garletor.pay.PayConfig;
import com.garletor.pay.SessionHolder;
import com.garletor.events.EventHelper;
import com.garletor.layout.RechargeDialog;
import com.garletor.net.MessageToast;
import com.garletor.net.NetworkErrorCallback;
import com.garletor.net.ServerApi;
import com.garletor.net.message.MsgAccount;
import com.garletor.net.message.MsgSession;
import com.garletor.pay.IPayResult;
import com.garletor.pay.flow.PayContext;
import com.garletor.pay.flow.PayDialogHandler;
import com.garletor.pay.flow.PayHandler;
import com.garletor.pay.flow.PayOrderHandler;
import com.garletor.pay.logger.PayLogger;
import com.garletor.utils.ResourceUtils;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps at most one live dialog per instance; show() must run before dismiss(), cancel() or any
 * listener can do anything.
 */
public class RechargeWindow {
	private static String LOG_TAG = RechargeWindow.class.getName();

	private Activity activity;
	/**
	 * The live dialog, set to null by dismiss(), cancel() and the dismiss listener, so repeated
	 * closes do nothing; rechargeDialog keeps the last shown dialog so the next show() can dismiss
	 * it first.
	 */
	private Dialog dialog;
	private Dialog rechargeDialog;

	private PayContext payParams;

	private IPayResult payListener;

	/**
	 * Result handed to payListener on dismissal: show() sets cancel defaults, and
	 * PayResultListener overwrites them with the real payment outcome.
	 */
	private int retCode;
	private String retMessage;
	private String retSdkOrderId;
	private String retOrderId;
	/**
	 * True only after cancel(), which makes the dismiss listener skip payListener; show() resets
	 * it for each new dialog.
	 */
	private boolean resultDelivered;

	/**
	 * The PayLogger built over payParams; the pay button starts the flow by calling init() on it
	 * through payParams.getHandler().
	 */
	private PayHandler payHandler;

	Context context;
	RechargeDialog views;

	/**
	 * 弹出充值框
	 * 
	 * @param activity
	 *            Activity对象
	 * @param params
	 *            账户与订单信息
	 * @param payListener
	 *            支付结果回调函数
	 */
	public final void show(Activity activity, Map<String, String> params,
			IPayResult payListener) {

		this.activity = activity;
		this.context = activity;

		// Reset here so that a cancel() on an earlier dialog does not silence this dialog's
		// result.
		resultDelivered = false;

		payParams = new PayContext();
		payParams.setParams(params);

		views = new RechargeDialog();
		if (rechargeDialog != null) {
			rechargeDialog.dismiss();
		}
		rechargeDialog = views.showDialog(context);

		rechargeDialog.setCancelable(false);// 触击其他部分或系统返回键，不取消对话框
		rechargeDialog.setCanceledOnTouchOutside(false);// 触击其他部分不取消对话框

		// Runs whenever this dialog closes, whether through dismiss(), cancel(), a failed check or
		// an init error: it fires the destroy event with retCode and reports the stored result
		// unless cancel() came first.
		rechargeDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						Log.e("RechargeWindowColse", "onDismiss>>>>>>>>>>>>>mRetSdkOrderId:"
								+ retSdkOrderId + "___________mRetCode:"
								+ retCode + "__________mRetMessage:" + retMessage);
						EventHelper.Instance().notify(
								"rechargewindow_destroy", retCode);
						if (RechargeWindow.this.payListener != null && !resultDelivered) {
							RechargeWindow.this.payListener.onPayResult(retSdkOrderId, retOrderId,
									retCode, retMessage);
						}
						// Covers dismissals that did not go through dismiss() or cancel(), so
						// dialog never points at a closed window.
						RechargeWindow.this.dialog = null;
					}
				});

		dialog = rechargeDialog;

		MsgSession.Session session = SessionHolder.getUserSession().getSession();
		boolean isVerified = false;

		// A null listener keeps the one left by an earlier show() on this instance.
		if (payListener != null) {
			this.payListener = payListener;
		}
		// A null params map or a missing session leaves isVerified false, which leads to the
		// failure branch below.
		if (params == null) {
			MessageToast.show(context, "支付失败,params 为空");
		} else if (session == null || session.sessionId == null) {
			MessageToast.show(context, "支付失败,SessionId 为空");
		} else {

			// The caller's map gets sessionId, plus defaults for server id, server name and
			// product name when those keys are absent.
			params.put("sessionId", session.sessionId);

			if (!params.containsKey("gameServerId")) {
				params.put("gameServerId", "1");
			}
			if (!params.containsKey("gameServerName")) {
				params.put("gameServerName", "default");
			}
			if (!params.containsKey("productName")) {
				params.put("productName", "手游返利宝");
			}

			// If the user closes without paying, the listener gets cancelCode with the params'
			// orderId and no game order id.
			retSdkOrderId = payParams.getParams().get("orderId");
			retOrderId = null;
			retCode = PayConfig.cancelCode;
			retMessage = "用户取消";

			isVerified = true;
		}

		if (!isVerified) {
			// Nothing was paid: report failure, not the default code 0 (success).
			retCode = PayConfig.failureCode;
			retMessage = PayConfig.payFailText;
			this.dismiss();
		} else {
			// Any exception while wiring the views closes the dialog and returns, so updateOrderUi
			// and the account fetch are skipped.
			try {
				if (PayConfig.hideRebate) {
					views.hiddenRebateView.setVisibility(View.GONE);
				}
				views.closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

				views.payButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						MsgAccount.Account account = SessionHolder
								.getUserSession().getAccount();

						// With no cached account the click does nothing, so no order is started
						// until an account is present.
						if (account != null) {

							// goodSn is sent only when the first-card row is visible and checked
							// and the account has a non-empty goodSn; otherwise it is removed so a
							// value from an earlier click does not stay in the map.
							if (views.useFirstCardLayout.getVisibility() == View.VISIBLE
									&& views.useFirstCardCheck.isChecked()
									&& account.goodSn != null
									&& account.goodSn.length() > 0) {
								payParams.getParams().put("goodSn",
										account.goodSn);
							} else {
								if (payParams.getParams().containsKey(
										"goodSn")) {
									payParams.getParams().remove("goodSn");
								}
							}

							// Both flags go out as the strings "true" or "false", taken from the
							// current checkbox states.
							payParams
									.getParams()
									.put("balancePay",
											Boolean.toString(views.useBalanceCheck
													.isChecked()));
							payParams
									.getParams()
									.put("discountPay",
											Boolean.toString(views.useDiscountCheck
													.isChecked()));
							// The hongbao id comes from PayConfig and the voucher id from the
							// account; each key is removed when its box is unchecked.
							if (views.useHongbaoCheck.isChecked()) {
								payParams.getParams().put("hongbaoId",
										PayConfig.hongbaoId + "");
							} else {
								payParams.getParams().remove("hongbaoId");
							}
							if (views.useVoucherCheck.isChecked()) {
								payParams.getParams().put("voucherId",
										account.voucherId + "");
							} else {
								payParams.getParams().remove("voucherId");
							}

							PayConfig.payOrderId = payParams.getParams().get("orderId");

							Log.d(
									"PAY",
									"PAYT_YPE:"
											+ (payParams.getParams().get(
													"balancePay") == null ? ""
													: payParams.getParams().get(
															"balancePay")));

							payParams.getHandler().init();
						}

					}
				});

				// One shared listener, so toggling any of these four boxes redraws the whole
				// breakdown.
				CheckedChangeListener checkedListener = new CheckedChangeListener();

				views.useBalanceCheck.setOnCheckedChangeListener(checkedListener);
				views.useFirstCardCheck.setOnCheckedChangeListener(checkedListener);
				views.useHongbaoCheck.setOnCheckedChangeListener(checkedListener);
				views.useVoucherCheck.setOnCheckedChangeListener(checkedListener);

				views.useFirstCardLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						views.useFirstCardCheck.performClick();
					}
				});

				views.useBalanceLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						views.useBalanceCheck.performClick();
					}
				});

				// 设置用户名称
				String mobile = LoginSetting.getMaskedMobile();
				if (mobile == null) {
					mobile = "";
				}
				views.mobileNickText.setText(mobile);

				// 设置游戏名称
				views.productNameText.setText(payParams.getParams().get("productName"));

				// 设置托管支付接口
				Activity currentActivity = dialog.getOwnerActivity();
				if (currentActivity == null) {
					currentActivity = this.activity;
					if (currentActivity == null) {
						Log.e(RechargeWindow.LOG_TAG, "Activity is null");
					}
				}
				payParams.setActivity(currentActivity);
				// Payment outcomes come back through PayResultListener into the ret fields, while
				// confirm() hands the external listener straight to PayOrderHandler.
				payParams.setPayResult(new PayResultListener());
				payParams.setStepHandler(new PayDialogHandler() {

					@Override
					public void confirm() {
						new PayOrderHandler(payParams, RechargeWindow.this.payListener)
								.requestOrder(context);
					}
				});
				payHandler = new PayLogger(payParams);
				payParams.setHandler(payHandler);

				MsgSession.Session session2 = SessionHolder.getUserSession().getSession();

				if (session2 != null && session2.pay_title != null
						&& session2.pay_title.length() != 0) {

					views.titleText.setText(session2.pay_title);
				}

				// The hongbao row is shown only when the session's hongbao flag is set and a nonzero
				// hongbao id is held. AccountCallback can show it later when the server returns one.
				if (PayConfig.hongbaoReceived && PayConfig.hongbaoId != 0) {
					views.useHongbaoLayout.setVisibility(View.VISIBLE);
				} else {
					views.useHongbaoLayout.setVisibility(View.GONE);
				}

				views.useFirstCardLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						views.useFirstCardCheck.setChecked(!views.useFirstCardCheck.isChecked());
					}
				});

				views.useBalanceLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						views.useBalanceCheck.setChecked(!views.useBalanceCheck.isChecked());
					}
				});

				views.useVoucherLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						views.useVoucherCheck.setChecked(!views.useVoucherCheck.isChecked());
					}
				});

				views.useHongbaoLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						views.useHongbaoCheck.setChecked(!views.useHongbaoCheck.isChecked());
					}
				});
			} catch (Exception ex) {
				Log.e("BSJ_PAY_INITVIEWS_ERROR", "初始化控件异常" + ex.getMessage());
				this.dismiss();
				MessageToast.show(context, "初始化支付控件异常");
				return;
			}

			// Draws the order from the cached account first; fetchAccount later redraws it through
			// AccountCallback.
			updateOrderUi();

			EventHelper.Instance().notify("rechargewindow_create", dialog);

			ServerApi.fetchAccount(context, new AccountCallback(), MsgAccount.class, params);
		}

	}

	/**
	 * Rebuilds every amount in a fixed order: discount, first card, hongbao, voucher, then
	 * balance. Each step works on what the previous one left, so reordering changes the price.
	 * Example: amount 100 with discount 90 gives rate 0.9, a "- 10.00" line and 90 left. A
	 * goodPrice of 30 leaves 60. With counter_fee 5 (counterFeeRate 0.05) and a voucherBalance of 100,
	 * 60 becomes 63, the voucher covers 63 and 0 is left to pay.
	 */
	private void updateOrderUi() {
		Log.e("BSJ_PAY_UPDATEUI", "init order start--------->");
		try {
			// A missing or non-numeric amount throws here and is handled by the catch at the end,
			// which closes the dialog.
			double totalPrice = Double.parseDouble(payParams.getParams()
					.get("amount"));

			MsgAccount.Account account = SessionHolder.getUserSession().getAccount();

			if (account != null) {
				DecimalFormat df = new DecimalFormat("0.00");

				PayConfig.totalAmount = totalPrice;
				// discount is a percentage: 90 gives a rate of 0.9, and 0 leaves the discount row
				// hidden.
				double discountRate = account.discount / 100.0;
				String discountText = account.discountText;
				// Values above 0.001 are read as percentages (5 becomes 0.05); smaller values are
				// used as given.
				double counterFeeRate = account.counter_fee;
				if (counterFeeRate > 0.001) {
					counterFeeRate = counterFeeRate / 100.0;
				}

				// --折扣
				double balanceAmount;// 应付金额

				if (discountRate > 0.001 && discountText != null
						&& discountText.length() > 0) {
					// setChecked on a box that has the shared listener re-enters updateOrderUi
					// only when its state changes; the nested pass redraws with the new state and
					// this pass then carries on.
					views.useDiscountCheck.setChecked(true);
					views.discountLayout.setVisibility(View.VISIBLE);
					views.discountText.setText(discountText);
					views.discountAmountText.setText("- "
							+ df.format((1 - discountRate) * totalPrice));
					balanceAmount = totalPrice * discountRate;// 折扣价
				} else {
					views.useDiscountCheck.setChecked(false);
					views.discountLayout.setVisibility(View.GONE);
					balanceAmount = totalPrice;
				}

				// --商品
				if (!SessionHolder.getPayState().getFirstCardPaySupported()) {
					views.useFirstCardLayout.setVisibility(View.GONE);
					views.useFirstCardCheck.setChecked(false);
				} else {
					// A goodPrice at or below 0.001 hides the row but leaves the checkbox as it
					// is.
					if (account.goodPrice <= 0.001) {
						views.useFirstCardLayout.setVisibility(View.GONE);
					} else {
						views.useFirstCardLayout.setVisibility(View.VISIBLE);

						if (views.useFirstCardCheck.isChecked()) {
							// If the card covers what is left, only the remainder is shown as
							// deducted: 90 left with goodPrice 100 shows "- 90.00" and leaves 0.
							if (account.goodPrice >= balanceAmount) {
								views.firstCardAmountText.setText("- "	+ df.format(balanceAmount));
								balanceAmount = 0.0;
							} else {
								balanceAmount = balanceAmount - account.goodPrice;
								views.firstCardAmountText.setText("- " + df.format(account.goodPrice));
							}
						} else {
							views.firstCardAmountText.setText("");
						}
					}
				}

				// --红包
				if (!PayConfig.hongbaoAndFirstCard) {
					views.useHongbaoCheck.setChecked(false);
					views.useHongbaoCheck.setVisibility(View.GONE);
				}
				// The hongbao amount is subtracted only while something is still owed; if nothing
				// is left the box is unchecked instead, and a negative result is clamped to 0.
				if (views.useHongbaoCheck.isChecked() && PayConfig.hongbaoId != 0) {

					if (PayConfig.hongbaoRatio != 0.0) {
						PayConfig.balance = PayConfig.hongbaoRatio * totalPrice;
						// The "%.2f" placeholder is replaced with String.valueOf(hongbaoAmount),
						// so the amount is inserted without two-decimal formatting.
						views.useHongbaoText.setText(PayConfig.hongbaoVoucher.replace("%.2f", String.valueOf(PayConfig.hongbaoAmount)));
						views.hongbaoText.setText("- " + PayConfig.hongbaoAmount);
						views.hongbaoText.setVisibility(View.VISIBLE);
					}
					if (balanceAmount != 0.0) {
						balanceAmount = balanceAmount - PayConfig.hongbaoAmount;
					} else {
						views.useHongbaoCheck.setChecked(false);
					}

					if (balanceAmount <= 0.0) {
						balanceAmount = 0.0;
					}
					views.realityAmountText.setText("\uFFE5" + df.format(balanceAmount));
				} else {
					views.hongbaoText.setText("- 0");
					views.hongbaoText.setVisibility(View.GONE);
					views.realityAmountText.setText("\uFFE5" + df.format(balanceAmount));
				}

				// --代金券
				if (account.voucherId == 0) {
					views.useVoucherLayout.setVisibility(View.GONE);
					views.useVoucherCheck.setChecked(false);
				} else {
					views.useVoucherLayout.setVisibility(View.VISIBLE);
					views.useVoucherText.setText(account.voucherText);
					if (views.useVoucherCheck.isChecked()) {
						// When nothing is left no fee is added, the voucher line shows "- 0.00"
						// and the balance checkbox is cleared.
						if (balanceAmount <= 0.001) {
							views.useBalanceCheck.setChecked(false);
						} else {

							// The fee is charged only on the part the voucher covers: with 60
							// left, voucherBalance 40 and fee 0.05, 60 becomes 62, the voucher
							// pays 40 and 22 is left.
							if (account.voucherBalance >= balanceAmount) {
								balanceAmount = balanceAmount
										+ (balanceAmount * counterFeeRate);
							} else {
								balanceAmount = balanceAmount
										+ (account.voucherBalance * counterFeeRate);
							}
						}
						double coupon;// 用代金券
						if (balanceAmount <= account.voucherBalance) {
							coupon = balanceAmount;
							balanceAmount = 0.0;
						} else {
							balanceAmount = balanceAmount- account.voucherBalance;
							coupon = account.voucherBalance;
						}
						views.voucherText.setText("- " + df.format(coupon));
					} else {
						views.voucherText.setText("");
					}
					if (balanceAmount < 0.0)
						balanceAmount = 0.0;
				}

				// --余额
				if (!SessionHolder.getPayState().getBalancePaySupported()) {
					views.useBalanceLayout.setVisibility(View.GONE);
					views.useBalanceCheck.setChecked(false);
				} else {

					if (views.useBalanceCheck.isChecked()) {
						if (balanceAmount <= 0.001) {
							views.useBalanceCheck.setChecked(false);
						} else {
							// Same rule for the balance: with 30 left, userBalance 50 and fee
							// 0.05, 30 becomes 31.5, the balance pays all of it and 0 is left.
							if (account.userBalance >= balanceAmount) {
								balanceAmount = balanceAmount	+ (balanceAmount * counterFeeRate);
							} else {
								balanceAmount = balanceAmount+ (account.userBalance * counterFeeRate);
							}
						}
						double balance;// 用余额
						if (balanceAmount <= account.userBalance) {
							balance = balanceAmount;
							balanceAmount = 0.0;
						} else {
							balanceAmount = balanceAmount - account.userBalance;
							balance = account.userBalance;
						}
						
						if (views.useBalanceCheck.isChecked()) {
							views.balanceAmountText.setText("- " + df.format(balance));
						} else {
							views.balanceAmountText.setText("");
						}
					} else {
						views.balanceAmountText.setText("");
					}
					if (balanceAmount < 0.0)
						balanceAmount = 0.0;
				}

				// --实付
				views.realityAmountText.setText("\uFFE5" + df.format(balanceAmount));
				// 商品赠送返利宝
				views.useFirstCardText.setText((context.getResources().getString(
							ResourceUtils.getStringId(context,"bsj_use_first_card"),
							account.goodPrice)));

				String balanceText;
				// A non-empty balance format from the pay state formats userBalance; otherwise the
				// app name is put in front of the bsj_use_balance resource text.
				String balanceFormat = SessionHolder.getPayState().getBalanceFormat();
				if (balanceFormat != null && balanceFormat.length() != 0) {
					balanceText = String.format(Locale.CHINESE, balanceFormat,	account.userBalance);
				} else {
					String appName = SessionHolder.getPayState().getAppName();
					balanceText = appName
							+ context.getResources().getString(
									ResourceUtils.getStringId(context, "bsj_use_balance"),
									account.userBalance);
				}
				views.useBalanceText.setText(balanceText);

				// 提示语部分
				if (account.explainText != null && account.explainText.length() > 0	&& !PayConfig.hideRebate) {
					views.orangeInfoText.setText(account.explainText);
					views.orangeInfoText.setVisibility(View.VISIBLE);
				} else {
					views.summaryText.setVisibility(View.GONE);
				}

				views.amountText.setText("\uFFE5" + df.format(totalPrice));

				if (account.fanliText != null && account.fanliText.length() > 0) {
					double rebate = 0.0;
					// The rebate is based on the final payable amount. Type "1" always uses
					// high_rebate, and type "2" uses high_rebate only from critical_amount upward,
					// otherwise low_rebate. Any other type gives 0. Example: 200 payable, critical
					// 100 and high 5 give 10.
					if ("1".equals(account.rebate_type)) {
						rebate = (balanceAmount * account.high_rebate) / 100.0;
					}
					if ("2".equals(account.rebate_type)) {
						if (balanceAmount >= account.critical_amount) {
							rebate = (balanceAmount * account.high_rebate) / 100.0;
						} else {
							rebate = (balanceAmount * account.low_rebate) / 100.0;
						}
					}

					views.rebatesDescText.setText(String.format(Locale.CHINESE,account.fanliText, rebate));
					views.rebatesDescText.setVisibility(View.VISIBLE);
				} else {
					views.rebatesDescText.setVisibility(View.GONE);
				}
			}
		} catch (Exception ex) {
			// Any failure while drawing, including a bad amount, closes the dialog; the result is
			// still reported through the dismiss listener.
			Log.e("BSJ_PAY_UPDATE_UI_ERROR", "初始化支付订单UI异常" + ex.getMessage());
			this.dismiss();
			MessageToast.show(context, "初始化支付订单UI异常");
		}
	}

	/**
	 * Closes the dialog and clears payInProgress; the result goes out through the dismiss
	 * listener. If there is no live dialog, nothing is changed.
	 */
	public final void dismiss() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			dialog = null;
			PayConfig.payInProgress = false;
		}
	}

	/**
	 * Like dismiss(), but resultDelivered is set first, so the dismiss listener reports nothing to
	 * payListener.
	 */
	public final void cancel() {
		this.resultDelivered = true;
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			dialog = null;
			PayConfig.payInProgress = false;
		}
	}

	/**
	 * Stores each payment outcome, keeping the previous sdk order id when an empty one arrives.
	 * Code 0 closes the dialog at once, which reports the result. Other codes leave the dialog
	 * open and are reported when it is closed later.
	 */
	private final class PayResultListener implements IPayResult {
		@Override
		public void onPayResult(String sdkOrderId, String orderId, int code,
				String message) {
			retCode = code;
			if (sdkOrderId != null && sdkOrderId.length() > 0) {
				retSdkOrderId = sdkOrderId;
			}
			retOrderId = orderId;
			retMessage = message;

			if (code == 0) {
				dismiss();
			}
		}
	}

	/**
	 * 各支付方式选择状态
	 */
	private final class CheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			updateOrderUi();
		}
	}

	/**
	 * Handles the account fetch started at the end of show(); the loading state on the pay button
	 * is cleared on both success and error.
	 */
	private final class AccountCallback extends NetworkErrorCallback {
		@Override
		public void onSuccess(Context context, Object object) {
			MsgAccount msg = (MsgAccount) object;
			EventHelper.Instance().notify("loginwindow_onRecvAccount",	msg);
			views.payButton.hideLoading();
			if (msg.isSucceed()) {
				// Without data the cached account is kept and the order is redrawn from it.
				if (msg.getData() != null) {
					// Replaces the cached account that updateOrderUi and the pay button read.
					SessionHolder.getUserSession().setAccount(msg.getData());

					Log.e("HintText", "hint_text = " + msg.getData().explainText);

					// A zero id or amount from the server keeps the values already held in
					// PayConfig.
					if (msg.getData().hongbao_id != 0) {
						PayConfig.hongbaoId = msg.getData().hongbao_id;
						views.useHongbaoLayout.setVisibility(View.VISIBLE);
					}
					if (msg.getData().hongbao_amount != 0.0) {
						PayConfig.hongbaoAmount = msg.getData().hongbao_amount;
					}
				}
				updateOrderUi();
			} else {
				// A failed reply clears the cached account, shows the server message and closes
				// the dialog.
				SessionHolder.getUserSession().setAccount(null);
				MessageToast.show(RechargeWindow.this.context, msg.getMessage());
				dismiss();
			}

			// Fires on success and on failure alike; after a failure dialog is already null.
			EventHelper.Instance().notify(
					"loginwindow_OnRecvUpdatedAccount", dialog);
		}

		@Override
		public void onError(Context context, String message, int event) {
			// On a network error the dialog stays open with the order drawn from the cached
			// account.
			views.payButton.hideLoading();
			MessageToast.show(context,"网络连接错误");
		}
	}
}
