/*
 * Binds a list of Higher3LevelBean entries into item_pick rows, where each row's checkbox shows
 * the entry's name and mirrors its checked flag.
 */
package com.belvetix.repository.ui.dialog;

import android.content.DialogInterface;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvetix.base.ui.adapter.BaseQuickAdapter;
import com.belvetix.repository.R;

import java.util.List;

public class Pick3Adapter extends BaseQuickAdapter<PickEntity.RestbodyBean.Higher3LevelBean, BaseViewHolder> {

    private DialogInterface.OnClickListener listener;
    private AlertDialog dialogFinal;

    public Pick3Adapter(@Nullable List<PickEntity.RestbodyBean.Higher3LevelBean> data, DialogInterface.OnClickListener listener, AlertDialog dialogFinal) {
        super(R.layout.item_pick, data);
        this.listener = listener;
        this.dialogFinal = dialogFinal;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PickEntity.RestbodyBean.Higher3LevelBean item) {

        helper.setText(R.id.cb_item_pick, item.getName());
        // The checkbox is set in both cases because a recycled holder can still carry the previous
        // entry's check state.
        if (item.isChecked()) {
            ((CheckBox) helper.getView(R.id.cb_item_pick)).setChecked(true);
        } else {
            ((CheckBox) helper.getView(R.id.cb_item_pick)).setChecked(false);
        }

    }

}
