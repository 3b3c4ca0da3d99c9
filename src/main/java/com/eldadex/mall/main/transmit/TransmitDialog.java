/*
 * Dialog that offers a choice between multiple and single mode for one product. Submit hands the
 * product and the chosen mode to the registered listener, and cancel dismisses the dialog. The
 * choice starts as multiple, and each tap on a mode row updates the flag and restyles both rows.
 */
package com.eldadex.mall.main.transmit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ProductEntity;

public class TransmitDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional; without a listener, submit does nothing.
     */
    private buttonClickListener mButtonClickListener;

    private boolean isMultiple = true;

    private ImageView mIvSelectLeft, mIvSelectRight;
    private TextView mTvLeft, mTvRight;

    private Context mContext;
    private ProductEntity mProductEntity;

    /**
     * The product is kept only to be handed back on submit.
     */
    public TransmitDialog(@NonNull Context context, ProductEntity mProductEntity) {
        super(context, R.style.dialogStyles);
        mContext = context;
        this.mProductEntity = mProductEntity;
    }

    public void setButtonClickListener(buttonClickListener listener) {
        mButtonClickListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_transmit);

        mIvSelectLeft = findViewById(R.id.mIvSelectLeft);
        mIvSelectRight = findViewById(R.id.mIvSelectRight);
        mTvLeft = findViewById(R.id.mTvLeft);
        mTvRight = findViewById(R.id.mTvRight);



        // Listeners are attached after setContentView, because findViewById needs the inflated
        // layout.
        initListener();
    }

    private void initListener() {
        findViewById(R.id.mLayMultiple).setOnClickListener(this);
        findViewById(R.id.mLaySingle).setOnClickListener(this);
        findViewById(R.id.mBtnCancel).setOnClickListener(this);
        findViewById(R.id.mBtnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBtnSubmit:
                // Submit leaves the dialog showing; only cancel dismisses it here.
                if (mButtonClickListener != null) {
                    mButtonClickListener.onClick(mProductEntity, isMultiple);
                }
                break;
            case R.id.mLayMultiple:
                isMultiple = true;
                setBackgroud();
                break;
            case R.id.mLaySingle:
                isMultiple = false;
                setBackgroud();
                break;
            case R.id.mBtnCancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The left row stands for multiple mode and the right for single; the active one gets the
     * theme color and the selected icon.
     */
    private void setBackgroud() {
        mTvLeft.setTextColor(mContext.getResources().getColor(isMultiple ? R.color.theme_bg : R.color.c_333));
        mTvRight.setTextColor(mContext.getResources().getColor(!isMultiple ? R.color.theme_bg : R.color.c_333));

        mIvSelectLeft.setImageResource(isMultiple ? R.mipmap.icon_select : R.mipmap.icon_unselect);
        mIvSelectRight.setImageResource(!isMultiple ? R.mipmap.icon_select : R.mipmap.icon_unselect);
    }

    /**
     * Receives the dialog's product and whether multiple mode was chosen.
     */
    public interface buttonClickListener {
        void onClick(ProductEntity entity, boolean isMultiple);
    }
}
