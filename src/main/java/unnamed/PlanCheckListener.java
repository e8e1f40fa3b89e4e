/*
 * Called when the radio selection changes; the plan is read from the checked button's tag.
 */
package unnamed;

import android.os.Bundle;
import android.widget.RadioGroup;

/**
 * Keeps the checked plan as ProOfferFragment's selection and in its arguments.
 */
public final class PlanCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final ProOfferFragment fragment;
    public final Bundle args;

    public PlanCheckListener(ProOfferFragment fragment, Bundle args) {
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every radio button's tag must be a String naming its plan, or the cast throws.
        fragment.selectedPlan = (String) group.findViewById(checkedId).getTag();
        // The plan is stored under "selectedPlan" in args as well as in the field.
        args.putString("selectedPlan", fragment.selectedPlan);
    }
}
