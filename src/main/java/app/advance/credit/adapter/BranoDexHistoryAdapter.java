/*
 * Shows one advance-credit history entry per list row: a status caption, the entry's status, its
 * creation time, the unsigned amount with its unit, and a plus or minus icon for the sign. The
 * constructor builds the string table and date format once, and every getView call shares them.
 * getView records an AspectJ join point with its arguments and hands any throwable to
 * ErrorReporter before rethrowing it.
 */
package app.advance.credit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.util.AppConfig;
import app.core.strings.GeneralKt;
import app.core.ErrorReporter;

import qa.vodafone.myvodafone.R;
import qa.vodafone.myvodafone.data.models.AdvancedCreditHistoryResponse;

public final class BranoDexHistoryAdapter extends ArrayAdapter<AdvancedCreditHistoryResponse.AdvancedCreditHistory> {
    public static JoinPoint.StaticPart getViewJoinPoint;

    public static JoinPoint.StaticPart getSignJoinPoint;

    public final Map<String, String> stringRes;

    public final SimpleDateFormat dateFormat;

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The join point keeps position, convertView and parent, so a report from the catch block
        // shows the arguments of the failing call.
        JoinPoint joinPointInstance = Factory.makeJP(getViewJoinPoint, this, this, new Object[]{new Integer(position), convertView,
                viewGroup});

        try {
            Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
            View view = convertView;
            // A recycled row is reused as it is; a new card is inflated with attachToRoot false
            // because the list view adds the row itself.
            if (convertView == null) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.card_advance_credit_history, viewGroup, false);
            }
            AdvancedCreditHistoryResponse.AdvancedCreditHistory advancedCreditHistory = this.getItem(position);
            // When there is no item at this position the row is returned unchanged, so a recycled
            // view keeps whatever it showed before.
            if (advancedCreditHistory == null) {
                Intrinsics.checkExpressionValueIsNotNull(view, "view");
                return view;
            }
            Intrinsics.checkExpressionValueIsNotNull(advancedCreditHistory, "getItem(position) ?: return view");
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            TextView textView = view.findViewById(R.id.lblBranoDexHistoryCardStatusLabel);
            Intrinsics.checkExpressionValueIsNotNull(textView, "view.lblBranoDexHistoryCardStatusLabel");
            textView.setText(GeneralKt.getAndParseHtmlOrKey(this.stringRes, "advance.credit.history.status.label"));
            textView = view.findViewById(R.id.lblBranoDexHistoryCardStatus);
            Intrinsics.checkExpressionValueIsNotNull(textView, "view.lblBranoDexHistoryCardStatus");
            // The status value itself is the lookup key into the same string table.
            textView.setText(GeneralKt.getAndParseHtmlOrKey(this.stringRes, advancedCreditHistory.getStatus()));
            // Date(long) reads the created value as milliseconds since the epoch.
            Date date = new Date(advancedCreditHistory.getCreated());
            String dateString = this.dateFormat.format(date);
            textView = view.findViewById(R.id.lblBranoDexHistoryCardDate);
            Intrinsics.checkExpressionValueIsNotNull(textView, "view.lblBranoDexHistoryCardDate");
            textView.setText(dateString);
            // The sign is dropped here because the icon shows it: a unit type MB with quantity
            // -500 gives the table's value for MB, a space, then 500.
            String unit = GeneralKt.getValueOrKey(this.stringRes, advancedCreditHistory.getUnitType()) + ' ' + Math.abs(advancedCreditHistory.getQuantity());
            ImageView imageView = view.findViewById(R.id.imgBranoDexHistoryCard);
            int quantity = advancedCreditHistory.getQuantity();
            // Join point of the inlined getSign helper; the sign check follows
            Factory.makeJP(getSignJoinPoint, this, this, new Integer(quantity));
            int i;
            // Zero counts as non-negative and gets the plus icon.
            if (quantity < 0) {
                i = R.drawable.ic_minus_blue;
            } else {
                i = R.drawable.ic_add_plus_blue;
            }

            imageView.setImageResource(i);
            textView = view.findViewById(R.id.lblBranoDexHistoryCardAmount);
            Intrinsics.checkExpressionValueIsNotNull(textView, "view.lblBranoDexHistoryCardAmount");
            textView.setText(unit);
            return view;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPointInstance, throwable);
            throw throwable;
        }
    }

    public BranoDexHistoryAdapter(Context context, List<AdvancedCreditHistoryResponse.AdvancedCreditHistory> options) {

        // Layout resource 0 is passed because getView inflates its own card layout.
        super(context, 0, options);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(options, "options");
        this.stringRes = AppConfig.getStrings();
        // The localized joining word is quoted so SimpleDateFormat prints it literally and does
        // not read its letters as pattern fields; the app language's locale decides month names
        // for MMM. stringRes must already be set because this line reads it.
        this.dateFormat = new SimpleDateFormat("dd MMM yyyy '" + GeneralKt.getValueOrKey(this.stringRes, "advance.credit.history.at") + "' HH:mm", new Locale(AppConfig.getLanguage()));
    }

    static {
        // Creates the method descriptions once when the class loads; getView and the sign check
        // reuse the stored ones on every call.
        Factory factory = new Factory("BranoDexHistoryAdapter.kt", BranoDexHistoryAdapter.class);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "getStringRes", "qa.vodafone.myvodafone.presentation.advance.credit.adapter" + ".BranoDexHistoryAdapter", "", "", "", "java.util.Map"), 21);
        getViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getView", "qa.vodafone.myvodafone.presentation.advance.credit.adapter" + ".BranoDexHistoryAdapter", "int:android.view.View:android.view.ViewGroup", "position:convertView:parent", "", "android.view.View"), 0);
        getSignJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("12", "getSign", "qa.vodafone.myvodafone.presentation.advance.credit.adapter" + ".BranoDexHistoryAdapter", "int", "$this$getSign", "", "int"), 41);
    }
}
