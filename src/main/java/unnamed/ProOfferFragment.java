/*
 * Shows a subscription offer dialog whose contents come entirely from the fragment's argument
 * bundle, in one of two modes. When textovodOffered is set and subEnable is not, it builds a fixed
 * dialog offering a textovod account, with renew, pay or login buttons that depend on
 * textovodConnected and textovodActive. Otherwise it builds a message and an inflated plan list of
 * radio buttons, and keeps the chosen plan across recreation through selectedPlan. The parent
 * fragment manager carries data both ways: sendResult posts under requestKeyPro, and a listener
 * registered in onCreate receives proBillingState results. updateDialogState re-reads the
 * arguments to refresh the message, plan list and positive button of a dialog that is already
 * showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentResultOwner;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ProOfferFragment extends DialogFragment {
    /**
     * Starts empty and is written in onSaveInstanceState, so a recreated dialog can restore the
     * user's choice.
     */
    public String selectedPlan;
    /**
     * Set only in plan mode and cleared in onDestroyView; updatePlanList does nothing while it is
     * null.
     */
    public View offerView;
    /**
     * The receiver gets the result string and the current selectedPlan together in one bundle
     * under requestKeyPro.
     */
    public final void sendResult(String result) {
        FragmentResultOwner owner = getParentFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putString("basePlanId", this.selectedPlan);
        owner.setFragmentResult("requestKeyPro", bundle);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is passed as lifecycle owner, so results reach the listener only while the
        // fragment is at least started, and the listener is dropped when the fragment is
        // destroyed.
        getParentFragmentManager().setFragmentResultListener("proBillingState", this, new BillingStateListener(this, (byte) 7));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The textovod dialog wires its buttons in the builder, so it skips both the refresh and
        // the click override.
        if (isTextovodOffer()) return;
        // This runs in onStart because the dialog's buttons exist only once it is shown, and the
        // refresh sets the positive button's text and enabled state.
        updateDialogState();
        Dialog dialog = getDialog();
        AlertDialog alert = dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
        if (alert != null) {
            View button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                // The builder was given a null listener for this button; attaching one directly
                // after show stops the dialog from closing on its own when the button is clicked.
                button.setOnClickListener(new ClickListener(this, (byte) 2));
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (this.isTextovodOffer()) {
            Bundle args = requireArguments();
            String email = args.getString("textovodEmail");
            // A missing email becomes an empty string so the formatted texts never show null.
            if (email == null) {
                email = "";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(com.bravinia.spell.R.string.pro);
            builder.setNegativeButton(com.bravinia.spell.R.string.close, new OfferClickListener(this, (byte) 2));
            // Connected accounts get a renew button; unconnected ones get pay and login buttons
            // instead.
            if (args.getBoolean("textovodConnected")) {
                String message;
                if (args.getBoolean("textovodActive")) {
                    String until = args.getString("textovodUntil");
                    message = this.getString(com.bravinia.spell.R.string.textovod_active, email, until != null ? until : "");
                } else {
                    // The paywall reason comes first, then the inactive notice, separated by a
                    // blank line.
                    message = (new StringBuilder(this.buildReasonMessage())).append("\n\n").append(this.getString(com.bravinia.spell.R.string.textovod_inactive, email)).toString();
                }

                builder.setMessage(message);
                builder.setPositiveButton(com.bravinia.spell.R.string.textovod_renew, new OfferClickListener(this, (byte) 3));
                return builder.create();
            }
            builder.setMessage((new StringBuilder(this.buildReasonMessage())).append("\n\n").append(this.getString(com.bravinia.spell.R.string.textovod_offer)).toString());
            builder.setPositiveButton(com.bravinia.spell.R.string.textovod_pay, new OfferClickListener(this, (byte) 4));
            builder.setNeutralButton(com.bravinia.spell.R.string.textovod_login, new OfferClickListener(this, (byte) 5));
            return builder.create();
        } else {
            // A saved choice takes priority over the argument, so a rotation keeps what the user
            // picked.
            String plan = savedInstanceState == null ? null : savedInstanceState.getString("selectedPlan");
            if (plan == null) {
                plan = requireArguments().getString("selectedPlan");
            }

            this.selectedPlan = plan != null ? plan : "";
            // Inflated without a parent because the dialog hosts it; the builder receives it
            // below.
            offerView = getLayoutInflater().inflate(com.bravinia.spell.R.layout.dialog_pro_offer, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(com.bravinia.spell.R.string.pro);
            builder.setMessage(this.buildProMessage());
            builder.setView(offerView);
            builder.setNegativeButton(com.bravinia.spell.R.string.close, new OfferClickListener(this, (byte) 0));
            // With an active subscription, the neutral button leads to the subscription center and
            // no positive button is set; otherwise the positive listener is attached later, in
            // onStart.
            if (requireArguments().getBoolean("subEnable")) {
                builder.setNeutralButton(com.bravinia.spell.R.string.subscription_center, new OfferClickListener(this, (byte) 1));
            } else {
                builder.setPositiveButton(com.bravinia.spell.R.string.subscribe, null);
            }

            // Fills the radio group before the dialog exists. This may overwrite selectedPlan, for
            // example with the first id when there is at most one plan.
            this.updatePlanList();
            return builder.create();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        outBundle.putString("selectedPlan", this.selectedPlan);
    }

    @Override
    public final void onDestroyView() {
        this.offerView = null;
        super.onDestroyView();
    }

    /**
     * Builds the text in this order: the reason, then the billing status (only when not subscribed
     * and the status is not blank), then, for a single plan only, the wrapped price line. For
     * example, with reason R, status S and an empty period, the result is R, a blank line, S, a
     * blank line, then proMessage filled with the price and the monthly period word.
     */
    public final String buildProMessage() {
        Bundle args = this.requireArguments();
        String status;
        // The assignment inside the condition runs only when subEnable is false; a subscriber's
        // status is always replaced with an empty string.
        if (args.getBoolean("subEnable") || (status = args.getString("billingStatusMessage")) == null) {
            status = "";
        }

        String statusSuffix;
        if (StringsKt.isBlank(status)) {
            statusSuffix = "";
        } else {
            statusSuffix = "\n\n".concat(status);
        }

        // With several plans, each radio button shows its own price, so the message stops after
        // the reason and status.
        if (this.hasMultiplePlans()) {
            return this.buildReasonMessage().concat(statusSuffix);
        }

        String period = args.getString("billingPeriod");
        if (period == null) {
            period = "";
        }
        // An absent or empty period falls back to the monthly wording.
        if (period.length() == 0) {
            period = this.getString(com.bravinia.spell.R.string.subscription_period_monthly);
        }

        String price = args.getString("formattedPrice");
        String proMessage = this.getString(com.bravinia.spell.R.string.proMessage, price != null ? price : "", period);
        return new StringBuilder(this.buildReasonMessage()).append(statusSuffix).append("\n\n").append(wrapText(proMessage)).toString();
    }

    /**
     * True only when not subscribed, purchasing is enabled, and planIds holds two or more ids; a
     * missing list counts as empty.
     */
    public final boolean hasMultiplePlans() {
        Bundle args = this.requireArguments();
        if (!args.getBoolean("subEnable") && args.getBoolean("purchaseEnabled")) {
            List planIds = args.getStringArrayList("planIds");
            if (planIds == null) {
                planIds = EmptyList.INSTANCE;
            }
            return planIds.size() > 1;
        }
        return false;
    }

    /**
     * Rebuilds the radio group from the parallel lists planIds, planPrices, planPeriods,
     * planTrials and planMonthly, matched by index. A list shorter than planIds gives empty text
     * at the missing positions.
     */
    public final void updatePlanList() {
        View root = this.offerView;
        if (root == null) {
            return;
        }

        Bundle args = this.requireArguments();
        List planIds = args.getStringArrayList("planIds");
        List empty = EmptyList.INSTANCE;
        if (planIds == null) {
            planIds = empty;
        }
        // With one plan or none, the list is hidden and the first id, or "", becomes the
        // selection.
        if (!this.hasMultiplePlans()) {
            root.setVisibility(View.GONE);
            String first = (String) CollectionsKt.firstOrNull(planIds);
            this.selectedPlan = first != null ? first : "";
            return;
        }

        root.setVisibility(View.VISIBLE);
        List prices = args.getStringArrayList("planPrices");
        if (prices == null) {
            prices = empty;
        }

        List periods = args.getStringArrayList("planPeriods");
        if (periods == null) {
            periods = empty;
        }

        List trials = args.getStringArrayList("planTrials");
        if (trials == null) {
            trials = empty;
        }

        List monthly = args.getStringArrayList("planMonthly");
        if (monthly == null) {
            monthly = empty;
        }

        // Without a valid selection, prefer the yearly plan, else the first one
        if (!planIds.contains(this.selectedPlan)) {
            // For example, periods [P1M, P1Y] select the second id; with no P1Y entry, index 0 is
            // used.
            int yearlyIndex = periods.indexOf("P1Y");
            this.selectedPlan = (String) planIds.get(yearlyIndex >= 0 ? yearlyIndex : 0);
        }

        RadioGroup group = root.findViewById(com.bravinia.spell.R.id.proPlans);
        // The listener is detached first so that removing and re-adding checked buttons does not
        // fire selection callbacks during the rebuild.
        group.setOnCheckedChangeListener(null);
        group.removeAllViews();
        int index = 0;
        for (Object item : planIds) {
            int next = index + 1;
            // The index can only go negative after int overflow; the Kotlin helper throws in that
            // case, so the throw null is never reached.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            String planId = (String) item;
            String priceText = (String) (index >= 0 && index < prices.size() ? prices.get(index) : "");
            String monthlyPrice = (String) (index >= 0 && index < monthly.size() ? monthly.get(index) : "");
            String trial = (String) (index >= 0 && index < trials.size() ? trials.get(index) : "");
            String lineText;
            // When a monthly-equivalent price is present, the yearly template shows both prices;
            // otherwise the line shows the price and its formatted period.
            if (StringsKt.isBlank(monthlyPrice)) {
                String period = (String) (index >= 0 && index < periods.size() ? periods.get(index) : "");
                lineText = this.getString(com.bravinia.spell.R.string.pro_price_line, priceText, this.formatPeriod(period));
            } else {
                lineText = this.getString(com.bravinia.spell.R.string.pro_plan_year, priceText, monthlyPrice);
            }

            RadioButton label = new RadioButton(this.requireContext());
            // RadioGroup tracks the checked button by view id, so each button needs a unique
            // generated id; the plan id itself is kept in the tag.
            label.setId(View.generateViewId());
            label.setTag(planId);
            label.setTextSize(16.0F);
            if (!StringsKt.isBlank(trial)) {
                // The line built above is placed inside the trial template together with the
                // formatted trial length.
                lineText = this.getString(com.bravinia.spell.R.string.pro_plan_trial, this.formatPeriod(trial), lineText);
            }

            label.setText(lineText);
            // Only the button whose plan id equals selectedPlan starts checked.
            label.setChecked(Intrinsics.areEqual(planId, this.selectedPlan));
            label.setPadding(label.getPaddingLeft(), 12, label.getPaddingRight(), 12);
            group.addView(label);
            index = next;
        }

        // Reattached only after every button exists and its initial checked state is set, so the
        // rebuild itself triggers no callback.
        group.setOnCheckedChangeListener(new PlanCheckListener(this, args));
        boolean hasTrial;
        // hasTrial becomes true at the first non-blank entry; an empty list or one with only blank
        // entries leaves it false.
        if (trials.isEmpty()) {
            hasTrial = false;
        } else {
            Iterator iterator = trials.iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    hasTrial = false;
                    break;
                } else {
                    String element = (String) iterator.next();
                    if (!StringsKt.isBlank(element)) {
                        hasTrial = true;
                        break;
                    }
                }
            }
        }

        TextView terms = root.findViewById(com.bravinia.spell.R.id.proTerms);
        // When any trial exists, the trial terms come before the features text, separated by a
        // blank line.
        StringBuilder termsText = new StringBuilder(hasTrial ? this.getString(com.bravinia.spell.R.string.pro_terms_trial) + "\n\n" : "");
        String features = this.getString(com.bravinia.spell.R.string.pro_features);
        terms.setText(termsText.append(wrapText(features)).toString());
    }

    /**
     * Turns an ISO 8601 style period into words. Periods other than those three go through
     * PeriodParser; if it returns null, the unknown-period string is used. Otherwise each part
     * becomes a Measure, and all of them are formatted together in wide form, so parts with units
     * M and W render as one phrase naming months and weeks.
     */
    public final String formatPeriod(String period) {
        // One week, one month and one year have their own words.
        switch (period) {
            case "P1W":
                return this.getString(com.bravinia.spell.R.string.subscription_period_week);
            case "P1M":
                return this.getString(com.bravinia.spell.R.string.subscription_period_month);
            case "P1Y":
                return this.getString(com.bravinia.spell.R.string.subscription_period_year);
        }

        ArrayList<PeriodPart> parts = PeriodParser.parse(period);
        if (parts == null) {
            return this.getString(com.bravinia.spell.R.string.subscription_period_unknown);
        } else {
            ArrayList<Measure> measureList = new ArrayList<>(parts.size());
            int size = parts.size();
            int i = 0;
            while (i < size) {
                PeriodPart part = parts.get(i);
                i++;
                char unit = part.unit;
                // Any unit other than M, W or Y is formatted as days.
                measureList.add(new Measure(part.amount,
                        unit == 'M' ? MeasureUnit.MONTH : (unit == 'W' ? MeasureUnit.WEEK : (unit == 'Y' ? MeasureUnit.YEAR : MeasureUnit.DAY))));
            }

            Measure[] measures = measureList.toArray(new Measure[0]);
            // Uses the first locale of the current resource configuration, so the wording follows
            // the app's active language.
            MeasureFormat fmt = MeasureFormat.getInstance(this.getResources().getConfiguration().getLocales().get(0), MeasureFormat.FormatWidth.WIDE);
            return fmt.formatMeasures(measures);
        }
    }

    /**
     * Maps the reason argument to its paywall text; an unknown or missing reason falls through to
     * the subscription check below.
     */
    public final String buildReasonMessage() {
        Bundle args = this.requireArguments();
        String reason = args.getString("reason");
        if (reason != null) {
            switch (reason) {
                case "TEXT_TOO_LONG":
                    return this.getString(com.bravinia.spell.R.string.paywall_reason_text_too_long);
                case "DAILY_LIMIT": {
                    String limitText = args.getString("limitText");
                    // A missing limitText is replaced by an empty string.
                    return this.getString(com.bravinia.spell.R.string.paywall_reason_daily_limit, limitText == null ? "" : limitText);
                }
                case "PARTIAL_CHECK":
                    return this.getString(com.bravinia.spell.R.string.paywall_reason_partial_check);
                case "NOT_ENOUGH_CHARS":
                    return this.getString(com.bravinia.spell.R.string.paywall_reason_not_enough_chars);
                default:
                    break;
            }
        }

        // With no known reason, subscribers see the active message and everyone else sees the
        // general paywall text.
        if (args.getBoolean("subEnable")) {
            return this.getString(com.bravinia.spell.R.string.pro_active_message);
        }
        return this.getString(com.bravinia.spell.R.string.paywall_reason_general);
    }

    /**
     * Does nothing for the textovod dialog or when no AlertDialog exists yet, for example before
     * onCreateDialog has run.
     */
    public final void updateDialogState() {
        if (this.isTextovodOffer()) return;
        Dialog dialog = getDialog();
        AlertDialog alert = dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
        if (alert != null) {
            Bundle args = this.requireArguments();
            // setMessage sets the stored message and the shown one together.
            alert.setMessage(this.buildProMessage());

            // The plan list is rebuilt from the current arguments, which can change selectedPlan.
            this.updatePlanList();
            String action = args.getString("purchaseAction");
            Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                int res;
                // retry and loading each have their own label; any other action, including a
                // missing one, shows subscribe.
                if (Intrinsics.areEqual(action, "retry")) {
                    res = com.bravinia.spell.R.string.retry;
                } else if (Intrinsics.areEqual(action, "loading")) {
                    res = com.bravinia.spell.R.string.billing_products_loading_short;
                } else {
                    res = com.bravinia.spell.R.string.subscribe;
                }

                button.setText(res);
                // Enabled for retry, or for purchase only when purchaseEnabled is set; loading, a
                // missing action or any other value disables the button.
                boolean enable = Intrinsics.areEqual(action, "retry") || Intrinsics.areEqual(action, "purchase") && args.getBoolean("purchaseEnabled");
                button.setEnabled(enable);
            }
        }
    }

    /**
     * subEnable takes priority: a subscriber never sees the textovod offer, even when it is
     * offered.
     */
    public final boolean isTextovodOffer() {
        Bundle args = this.requireArguments();
        return args.getBoolean("textovodOffered") && !args.getBoolean("subEnable");
    }

    public ProOfferFragment() {
        this.selectedPlan = "";
    }

    /**
     * Splits the text into lines, joins them with newlines through a per-line transform, and trims
     * the result. A limit of -1 means no truncation, so the ... marker is never used.
     */
    public static String wrapText(String text) {
        return StringsKt.trim(CollectionsKt.joinToString(StringsKt.lines(text), "\n", "", "", -1, "...", new NewlineTransform((byte) 8))).toString();
    }
}
