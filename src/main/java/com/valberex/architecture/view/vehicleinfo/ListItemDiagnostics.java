/*
 * Row view for one Diagnostics entry: the title is always shown, and the subtitle only when the
 * entry has an instruction.
 */
package com.valberex.architecture.view.vehicleinfo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.dataparser.domain.Diagnostics;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.list_item_diagnostics)
public class ListItemDiagnostics extends BaseView {

    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvSubtitle;

    public ListItemDiagnostics(Context context) {
        super(context);
    }

    public void setData(Diagnostics item) {
        tvTitle.setText(getStringByResId(item.getTitle()));
        // Rows are recycled, so visibility is set on both branches; otherwise a row reused from an
        // entry with an instruction would stay VISIBLE with stale text.
        if (item.getInstruction() != null) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(getStringByResId(item.getInstruction()));
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }
    }
}
