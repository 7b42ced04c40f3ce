/*
 * Binds the views of the recharge-center dialog layout into public fields, leaving all text,
 * visibility and check state to the code that uses them. RechargeDialog gives BaseDialog a layout
 * looked up by name and a style name. bindViews then finds each child view on dialog by its id
 * name through ResourceUtils. Apart from binding, the only thing it sets itself is the pay
 * button's label.
 */
package com.garletor.layout;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garletor.utils.ResourceUtils;
import com.garletor.widget.ImageButton;

/**
 * Fields are null until bindViews runs, and stay null for any id the layout does not contain,
 * since findViewById returns null in that case.
 */
public final class RechargeDialog extends BaseDialog {
    /**
     * Bound to the id bsj_hid_fanli and kept as a plain View, so without a cast only View members
     * such as visibility or listeners are reachable.
     */
    public View hiddenRebateView;
    /***  用户关闭充值中心 */
    public View closeButton;
    /***  充值金额 */
    public TextView amountText;
    /***  【充值中心】首次充值-优惠金额 */
    public TextView firstCardAmountText;
    /***  【充值中心】首次充值-使用该优惠勾选框 */
    public CheckBox useFirstCardCheck;
    /***  【充值中心】首次充值-显示布局 */
    public View useFirstCardLayout;
    /**
     * Text shown beside useFirstCardCheck, bound from bsj_use_first_card_text in the same group as
     * the first-card amount and layout.
     */
    public TextView useFirstCardText;
    /*** 账号昵称 */
    public TextView mobileNickText;
    /***  商品名称 */
    public TextView productNameText;
    /***  【充值中心】折扣金额 */
    public TextView discountAmountText;
    /***  【充值中心】使用折扣勾选框 */
    public CheckBox useDiscountCheck;
    /***  【充值中心】折扣说明 */
    public TextView discountText;
    /***  【充值中心】折扣-显示布局 */
    public View discountLayout;
    /***  【充值中心】余额金额 */
    public TextView balanceAmountText;
    /*** 【充值中心】使用余额勾选框 */
    public CheckBox useBalanceCheck;
    /***  【充值中心】使用余额说明 */
    public TextView useBalanceText;
    /***  【充值中心】余额-显示布局 */
    public View useBalanceLayout;

    /*** 实际应支付金额  */
    public TextView realityAmountText;
    /*** 支付按钮 */
    public ImageButton payButton;
    /**
     * Hongbao, voucher and rebate widgets, bound in the last group of bindViews; the hongbao and
     * voucher options each have a layout, a check box and texts, like the first-card and balance
     * options above.
     */
    public TextView useHongbaoText;
    public TextView voucherText;
    public TextView rebatesDescText;
    public TextView hongbaoText;
    public TextView orangeInfoText;
    public CheckBox useHongbaoCheck;
    public CheckBox useVoucherCheck;
    public TextView useVoucherText;
    public View useHongbaoLayout;
    public View useVoucherLayout;

    /**
     * Bound from bsj_title and bsj_summary, next to the discount group in bindViews.
     */
    public TextView titleText;
    public TextView summaryText;

    @Override
    protected final int getLayoutId() {
        // The layout is found by its name at run time rather than through a generated constant, so
        // this string must match the layout resource name exactly.
        return ResourceUtils.getLayoutId(context, "bsj_recharge_window");
    }

    @Override
    protected final String getStyleName() {
        // Returned as a literal style name, unlike RegistDialog, which returns a value from
        // ResourceUtils.R.style.
        return "bsj_RechargeCenterDialog";
    }

    /**
     * Runs every lookup on dialog, so dialog must already hold the inflated layout when this is
     * called. Each cast assumes the view at that id has the matching type; a different type throws
     * ClassCastException here, while a missing id only leaves the field null.
     */
    @Override
    protected final void bindViews() {
        closeButton = dialog.findViewById(ResourceUtils.getIdId(context, "bsj_close"));

        amountText = (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_amount"));


        useFirstCardCheck = (CheckBox) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_use_first_card"));
        useBalanceCheck = (CheckBox) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_use_balance"));
        realityAmountText = (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_reality_amount"));
        payButton =  (ImageButton) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_pay"));
        ((TextView) payButton.findViewById(ResourceUtils.getIdId(context, "bsj_loadingtext"))).setText("支付");

        firstCardAmountText =  (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_first_card_amount"));
        // Id names such as bsj_blance_amount, bsj_use_blance_text and bsj_use_vouche_layout must
        // stay spelled exactly as the layout declares them; renaming only one side makes the
        // lookup return null.
        balanceAmountText =  (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_blance_amount"));
        useFirstCardLayout = dialog.findViewById(ResourceUtils.getIdId(context, "bsj_use_first_card_layout"));
        useBalanceLayout = dialog.findViewById(ResourceUtils.getIdId(context, "bsj_use_balance_layout"));
        useFirstCardText =  (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_use_first_card_text"));
        useBalanceText =  (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_use_blance_text"));


        mobileNickText = (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_mobileNick"));
        productNameText = (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_productName"));
        discountAmountText = (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_discount_amount"));
        useDiscountCheck = (CheckBox) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_use_discount"));
        discountText = (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_discount_text"));
        discountLayout = dialog.findViewById(ResourceUtils.getIdId(context, "bsj_discount_layout"));

        titleText = (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_title"));
        summaryText = (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_summary"));


        rebatesDescText = (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_rebates_desc"));
        useHongbaoLayout = dialog.findViewById(ResourceUtils.getIdId(context, "bsj_use_hongbao_layout"));
        useHongbaoCheck = (CheckBox) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_use_hongbao"));
        hongbaoText = (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_hongbao"));
        useHongbaoText = (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_use_hongbao_text"));
        hiddenRebateView = dialog.findViewById(ResourceUtils.getIdId(context, "bsj_hid_fanli"));
        orangeInfoText = (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_orange_info"));
        useVoucherLayout = dialog.findViewById(ResourceUtils.getIdId(context, "bsj_use_vouche_layout"));
        useVoucherCheck = (CheckBox) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_use_voucher"));
        useVoucherText = (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_use_voucher_text"));
        voucherText = (TextView) dialog.findViewById(ResourceUtils.getIdId(context, "bsj_voucher"));
    }

}
