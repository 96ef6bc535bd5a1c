/*
 * Shows a label, a seek bar and a value text for a setting between minValue and maxValue. The
 * current setting is stored and reported as a percentage 0 to 100, mapped onto seek bar steps
 * whose size depends on the range. Moving the bar refreshes the value text with the unit.
 */
package com.valberex.architecture.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.view.BaseView;

import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.ViewById;

@SuppressLint("ViewConstructor")
@EViewGroup(R.layout.widget_percentage_changer)
public class PercentageChanger extends BaseView {
    private final long minValue;
    private final long maxValue;
    @ViewById
    SeekBar seekBar;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvValue;
    private final String name;
    private final int currentProgress;
    private final String unit;
    private final boolean enabled;
    private final int span;
    private final int steps;
    private int step = 1;

    public PercentageChanger(Context context, String name, long minValue, long maxValue, int currentProgress, String unit, boolean enabled) {
        super(context);
        this.name = name;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.currentProgress = currentProgress;
        this.unit = unit;
        this.enabled = enabled;
        // Step size by range: a span of 30 uses step 1 (30 steps), 100 uses step 5 (20 steps), 300
        // uses step 10 (30 steps); exactly 50 still uses step 1.
        span = (int) (maxValue - minValue);
        if (span > 50) {
            step = 5;
        }
        if (span > 200) {
            step = 10;
        }
        // Integer division: a span of 120 with step 5 gives 24 steps.
        steps = span / step;
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        tvName.setText(name);
        seekBar.setMax(steps);

        if (enabled) {
            // Percent to step index: currentProgress 50, span 100, step 5 gives 50 × 100 / 100 / 5
            // = 10 of 20.
            seekBar.setProgress((int) ((currentProgress * span) / 100. / step));
            setCurrentValueText(getCurrentProgress());
        } else {
            // A disabled changer shows no value and cannot be moved.
            tvValue.setText("--");
            seekBar.setEnabled(false);
        }
    }

    @SeekBarProgressChange
    void seekBar() {
        setCurrentValueText(getCurrentProgress());
    }

    private void setCurrentValueText(int progress) {
        // progress is a percentage here: min 0, max 100 and 50 percent give 0 + round(1.0 × 50) =
        // 50.
        long currentValue = minValue + Math.round(((maxValue - this.minValue) / 100.) * progress);
        tvValue.setText(String.format(Locale.getDefault(), "%d %s", currentValue, unit));
    }

    public int getCurrentProgress() {
        // Step index back to percent, truncated: 10 of 20 steps gives 50. With 0 steps the
        // division is 0/0, and the NaN result casts to 0.
        return (int) ((seekBar.getProgress() / (double) steps) * 100);
    }
}
