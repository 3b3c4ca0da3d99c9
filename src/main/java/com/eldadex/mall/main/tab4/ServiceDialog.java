/*
 * Dialog that shows a service phone number with a call button and a close button; on call it
 * dismisses itself and opens the system dialer with that number.
 */
package com.eldadex.mall.main.tab4;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.eldadex.mall.R;

public class ServiceDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView mTvPhone;
    private String phone = "";

    public ServiceDialog(@NonNull Context context,String phone) {
        super(context, R.style.dialogStyles);
        this.context = context;
        this.phone=phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service);
        // The views are looked up only after setContentView, because findViewById on the dialog
        // needs the inflated layout.
        initListener();
    }

    private void initListener(){
        mTvPhone = (TextView) findViewById(R.id.mTvPhone);
        mTvPhone.setText(phone);

        findViewById(R.id.mIvCall).setOnClickListener(this);
        findViewById(R.id.mIvClose).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mIvClose:
                dismiss();
                break;
            case R.id.mIvCall:
                dismiss();
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call; NEW_TASK lets the intent start even when the stored context is not an
                // Activity.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }
}
