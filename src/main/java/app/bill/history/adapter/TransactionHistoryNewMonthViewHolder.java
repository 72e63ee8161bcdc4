/*
 * Binds a month header row: it fills the total title, the month total and the month-and-year
 * labels, then binds the same entry as an ordinary row through the inherited bind. The adapter
 * computes the month total before calling bindMonth; this class only formats it. Any Throwable
 * goes to ErrorReporter with the join point and is then rethrown.
 */
package app.bill.history.adapter;

import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import qa.vodafone.myvodafone.R;
import qa.vodafone.myvodafone.data.models.oag.TransactionHistoryResponse;

import app.core.ErrorReporter;
import app.core.strings.GeneralKt;

public final class TransactionHistoryNewMonthViewHolder extends TransactionHistoryViewHolder {

    public static JoinPoint.StaticPart bindMonthPoint;

    /**
     * At most two decimals, no trailing zeros, and a dot as separator in any locale: 10.0 gives
     * 10, 12.5 gives 12.5, and 3.456 gives 3.46.
     */
    public final DecimalFormat amountFormat = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.ENGLISH));

    /**
     * Full English month name, which is lowercased below to build a string key.
     */
    public final SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.ENGLISH);

    public final void bindMonth(TransactionHistoryResponse item, float monthAmount) {
        JoinPoint joinPoint = Factory.makeJP(bindMonthPoint, this, this, item, new Float(monthAmount));
        try {
            Intrinsics.checkNotNullParameter(item, "item");
            TextView lblMonthYear = (TextView) itemView.findViewById(R.id.lblTransactionHistoryItemDayLabel);
            TextView lblRecharge = (TextView) itemView.findViewById(R.id.lblTransactionHistoryItemTotalSpentLabel);
            TextView lblAmount = (TextView) itemView.findViewById(R.id.lblTransactionHistoryDayTotalAmount);
            Intrinsics.checkNotNullExpressionValue(lblRecharge, "lblRecharge");
            lblRecharge.setText(GeneralKt.getValueOrKey(getStringRes(), "history.transaction.totalrecharge.title"));
            String amountValue = amountFormat.format(Float.valueOf(monthAmount));
            Intrinsics.checkNotNullExpressionValue(lblAmount, "lblAmount");
            Map<String, String> strings = getStringRes();
            Intrinsics.checkNotNullExpressionValue(amountValue, "amountValue");
            // The formatted total is passed as an extra argument together with the value key.
            lblAmount.setText(GeneralKt.getValueOrKey(strings, "history.transaction.totalrecharge.value", amountValue));

            try {
                Calendar calendar = Calendar.getInstance();
                // Join point of the inlined getDateFormatter() getter.
                JoinPoint formatterJoinPoint = Factory.makeJP(TransactionHistoryViewHolder.getDateFormatterPoint, this, this);
                SimpleDateFormat dateFormatter;
                try {
                    // This is the inherited format yyyy-MM-dd HH:mm:ss.S, not the adapter's
                    // pattern; a start date with no fractional seconds throws ParseException below
                    // and leaves the month label unchanged.
                    dateFormatter = this.dateTimeFormat;
                } catch (Throwable e) {
                    ErrorReporter.aspectOf().handleException(formatterJoinPoint, e);
                    throw e;
                }
                Date date = dateFormatter.parse(item.getEventStartDate());
                if (date != null) {
                    Intrinsics.checkNotNullExpressionValue(calendar, "cal");
                    calendar.setTime(date);
                    String monthText = monthFormat.format(date);
                    Intrinsics.checkNotNullExpressionValue(monthText, "monthFormatter.format(it)");
                    Locale locale = Locale.ENGLISH;
                    Intrinsics.checkNotNullExpressionValue(locale, "Locale.ENGLISH");
                    // Lowercasing with an explicit English locale avoids locale-specific case
                    // rules. For example, March becomes march and the key
                    // history.transaction.month.march, with the year passed as an argument.
                    String monthName = monthText.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(monthName, "(this as java.lang.String).toLowerCase(locale)");
                    // get(1) is Calendar.YEAR.
                    int year = calendar.get(1);
                    Intrinsics.checkNotNullExpressionValue(lblMonthYear, "lblMonthYear");
                    lblMonthYear.setText(GeneralKt.getValueOrKey(getStringRes(), "history.transaction.month." + monthName, String.valueOf(year)));
                }
            } catch (ParseException exception) {
                // A parse failure is swallowed so the totals already set and the row fields below
                // still get bound.
                if (exception.getMessage() == null) {
                    GeneralKt.empty(StringCompanionObject.INSTANCE);
                }
            }

            // Runs even when the date failed to parse, filling the ordinary row fields from the
            // same entry.
            bind(item);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().handleException(joinPoint, e);
            throw e;
        }
    }

    public TransactionHistoryNewMonthViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }

    static {
        Factory factory = new Factory("TransactionHistoryNewMonthViewHolder.kt", TransactionHistoryNewMonthViewHolder.class);
        bindMonthPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "bindMonth", "qa.vodafone.myvodafone.presentation.jallemex.adapter.TransactionHistoryNewMonthViewHolder", "qa.vodafone.myvodafone.data.models.oag.TransactionHistoryResponse:float", "item:monthAmount", "", "void"), 0);
    }
}
