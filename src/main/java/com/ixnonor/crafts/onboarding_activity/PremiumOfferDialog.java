/*
 * Shows a six-month premium offer as a dialog over the given activity and handles its two buttons.
 * onCreate styles the window, sets the content's minimum width from dialogWidth, picks the cancel
 * label and builds the price line from the activity's shared preferences. The preference
 * "cancelPressedPremium" is shared state. dismiss writes it as true, so on a later showing the
 * cancel text reads "later", and pressing it opens MainActivity and finishes the host activity
 * instead of only closing the dialog. The buy button dismisses the dialog and then passes the
 * stored six-month product id to BillingManager.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.ixnonor.crafts.activity.MainActivity;

import learn.drums.beginners.R;

public class PremiumOfferDialog extends Dialog {

    String extraText1="";
    String extraText2="";
    String extraLabel;
    int extraCount=0;
    String extraText3="";
    Activity activity;
    int dialogWidth;
    public PremiumOfferDialog(Context context, Activity activity, int dialogWidth) {
        super(context);
        this.extraLabel=extraLabel;
        this.extraText1="";
        this.extraText2="";
        this.activity=activity;
        this.dialogWidth=dialogWidth;
        this.extraCount=0;
        this.extraText3="";
    }

    @Override
    public void dismiss() {
        // Marks the offer as declined before closing, whatever closed it. The buy button, the
        // cancel text and a back press (Dialog.cancel calls dismiss) all reach this, so the next
        // onCreate sees the flag.
        try{
            activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("cancelPressedPremium",true).apply();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Full screen width with content height; the visible content width comes from the minimum
        // set on mainLayoutDialog below.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        try{
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        }
        catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.poup_premium_main);
        try{
            CardView clickItemCardOffer=findViewById(R.id.clickItemCardOffer);
            LinearLayout mainLayoutDialog=findViewById(R.id.mainLayoutDialog);
            // The minimum width is 120 pixels less than the caller's dialogWidth; for example,
            // 1080 gives 960.
            mainLayoutDialog.setMinimumWidth(dialogWidth-120);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        TextView tvCancel=findViewById(R.id.tvCancel);
        try{
            // An earlier dismiss sets this flag, which switches the cancel text to the "later"
            // string. The cancel click handler below reads the same flag to choose its branch.
            if(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("cancelPressedPremium",false)){
                tvCancel.setText(activity.getResources().getString(R.string.later));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        TextView tvPriceMessage=findViewById(R.id.vPriceMessage);
        TextView tvMessage=findViewById(R.id.vMessage);
        try{
            String finalVal="";
            // The stored value is split on "b;b" and its first part is shown as the price. For
            // example, "AAAb;bBBB" shows "AAA". An empty or missing value falls back to the fixed
            // ₹1999 text. So does a value made only of separators such as "b;b", which splits to
            // an empty array.
            if(!activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("6month","").equals("")){
                String priceval6Month= activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("6month", "");
                String[] sixMontharr=priceval6Month.split("b;b");
                if(sixMontharr.length>0 && sixMontharr[0] !=null){
                    finalVal=activity.getResources().getString(R.string.three_days_free)+", then "+sixMontharr[0]+" / 6 "+activity.getResources().getString(R.string.months)+".";
                    Log.d("premiumcalling","textVal : "+finalVal);
                }else{
                    finalVal=activity.getResources().getString(R.string.three_days_free)+", then "+"₹1999"+" / 6 "+activity.getResources().getString(R.string.months)+".";
                }
            }else{
                finalVal=activity.getResources().getString(R.string.three_days_free)+", then "+"₹1999"+" / 6 "+activity.getResources().getString(R.string.months)+".";
            }
            tvMessage.setText(finalVal);
        }
        catch (Exception e){
            // A failure while reading or formatting still sets the message, using the fixed-price
            // line.
            tvMessage.setText(activity.getResources().getString(R.string.three_days_free)+", then "+"₹1999"+" / 6 "+activity.getResources().getString(R.string.months)+".");
            Log.d("freesixer",e.getMessage());
            e.printStackTrace();
        }
        Button buttonAction=findViewById(R.id.buttonAction);
        buttonAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // dismiss runs first, so the flag is set even if the purchase flow then
                    // throws. The product id defaults to "6month_premium_ios2" when
                    // "six_month_premiumId" was never stored.
                    dismiss();
                    BillingManager billingManager=new BillingManager(getContext(),activity);
                    billingManager.connectAndCheckPurchases(getContext(), activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("six_month_premiumId", "6month_premium_ios2"),"6month");
                }catch (Exception e){
                    Toast.makeText(activity,"Try again later",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // After any earlier dismiss, the user is sent to MainActivity with target
                    // "none". CLEAR_TOP removes activities above an existing MainActivity, and the
                    // host activity is finished.
                    if(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("cancelPressedPremium",false)){
                        try{
                            dismiss();
                            Intent intent=new Intent(activity, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("target","none");
                            activity.startActivity(intent);
                            activity.finish();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        // A first refusal only closes the dialog. dismiss already writes the flag,
                        // so the write after it stores the same value.
                        dismiss();
                        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("cancelPressedPremium",true).apply();
                    }
                }
                catch (Exception e){
                    // If reading the preferences failed, the second-refusal path is taken so the
                    // user still leaves the offer.
                    try{
                        dismiss();
                        Intent intent=new Intent(activity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("target","none");
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    catch (Exception e1){
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }
}
