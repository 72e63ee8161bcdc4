/*
 * Shows a list of transaction history entries in a RecyclerView, split into month sections unless
 * price sorting is on. getItemViewType compares each row's event start date with the previous
 * row's. It returns 1 for a row that opens a new month (the first row, a change of month or year,
 * or a date that fails to parse) and 0 otherwise. onCreateViewHolder turns that value into either
 * a month header holder or a plain row holder. onBindViewHolder binds plain rows directly; for
 * headers it sums the face values of every entry in that month and hands the total to bindMonth.
 * The adapter shares the caller's list and one date format across these calls, and each override
 * reports any Throwable to ErrorReporter with its join point before rethrowing.
 */
package app.bill.history.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import qa.vodafone.myvodafone.R;
import qa.vodafone.myvodafone.data.models.oag.TransactionHistoryResponse;

import app.core.ErrorReporter;
import app.core.strings.GeneralKt;

public final class TransactionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static JoinPoint.StaticPart setPriceSortedPoint;
    public static JoinPoint.StaticPart onCreateViewHolderPoint;
    public static JoinPoint.StaticPart getItemCountPoint;
    public static JoinPoint.StaticPart onBindViewHolderPoint;
    public static JoinPoint.StaticPart getItemViewTypePoint;
    /**
     * When true, getItemViewType returns 0 for every position, so no month headers are created; no
     * other method of the adapter reads it.
     */
    public boolean priceSorted;
    /**
     * The same list object passed to the constructor, so changes the caller makes to it are seen
     * by getItemCount and the bind calls.
     */
    public final List<TransactionHistoryResponse> transactionHistoryList;
    /**
     * Parses event start dates with the pattern yyyy-MM-dd HH:mm:ss; DateFormat.parse(String) does
     * not need to consume the whole text, so anything after the seconds is ignored.
     */
    public final SimpleDateFormat eventDateFormat;

    public final void setPriceSorted(boolean priceSorted) {
        // The flag is boxed only to record it as the join point's argument.
        JoinPoint joinPoint = Factory.makeJP(setPriceSortedPoint, this, this, new Boolean(priceSorted));
        try {
            this.priceSorted = priceSorted;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().handleException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public int getItemViewType(int position) {
        JoinPoint joinPoint = Factory.makeJP(getItemViewTypePoint, this, this, new Integer(position));
        try {
            // With price sorting, every row is plain and the date comparison below is skipped.
            if (priceSorted) {
                return 0;
            }
            // The first row always opens a section; this check also keeps position - 1 below from
            // becoming -1.
            if (position == 0) {
                return 1;
            }
            String date = transactionHistoryList.get(position).getEventStartDate();
            String previousDate = transactionHistoryList.get(position - 1).getEventStartDate();

            try {
                // Calendar.get(2) and get(1) below are Calendar.MONTH and Calendar.YEAR, and both
                // must match, so the same month in two different years still starts a new section.
                Date previousDateObj = eventDateFormat.parse(previousDate);
                if (previousDateObj != null) {
                    Calendar previousDateTime = Calendar.getInstance();
                    Intrinsics.checkNotNullExpressionValue(previousDateTime, "previousCal");
                    previousDateTime.setTime(previousDateObj);

                    Date newDateObj = eventDateFormat.parse(date);
                    if (newDateObj != null) {
                        Calendar newDateTime = Calendar.getInstance();
                        Intrinsics.checkNotNullExpressionValue(newDateTime, "cal");
                        newDateTime.setTime(newDateObj);
                        // A row whose month differs from the previous row's starts a new month section.
                        return newDateTime.get(2) == previousDateTime.get(2) && newDateTime.get(1) == previousDateTime.get(1) ? 0 : 1;
                    }
                }
            } catch (Exception exception) {
            }
            // Reached when either date fails to parse; such a row is treated as a section start,
            // so unparsable data yields an extra header instead of an exception.
            return 1;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().handleException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JoinPoint joinPoint = Factory.makeJP(onBindViewHolderPoint, this, this, holder, new Integer(position));
        try {
            Intrinsics.checkNotNullParameter(holder, "holder");
            // The new-month holder is tested first because it extends
            // TransactionHistoryViewHolder; testing the base type first would bind headers as
            // plain rows.
            if (holder instanceof TransactionHistoryNewMonthViewHolder) {
                try {
                    Date dateObj;
                    Calendar calendar;
                    if ((dateObj = eventDateFormat.parse(transactionHistoryList.get(position).getEventStartDate())) != null) {
                        calendar = Calendar.getInstance();
                        Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
                        calendar.setTime(dateObj);
                        int currentMonth;
                        // Month and year are copied out now because the loop below reuses the same
                        // Calendar for every item, which overwrites its fields.
                        currentMonth = calendar.get(2);
                        int currentYear = calendar.get(1);
                        float monthTotal = 0.0F;

                        // Sum the face values of all transactions in the same month.
                        for (TransactionHistoryResponse item : transactionHistoryList) {
                            Date itemDateObj;
                            boolean inCurrentMonth;
                            // A ParseException from any item leaves the loop, and bindMonth is
                            // skipped for this header because the catch is outside the loop.
                            if ((itemDateObj = eventDateFormat.parse(item.getEventStartDate())) != null) {
                                calendar.setTime(itemDateObj);
                                inCurrentMonth = currentMonth == calendar.get(2) && currentYear == calendar.get(1);
                            } else {
                                inCurrentMonth = false;
                            }
                            if (inCurrentMonth) {
                                String faceValue = item.getFaceValue();
                                // toFloatOrNull gives null for text that is not a number, which
                                // counts as 0 below, as does a missing face value.
                                Float amount = faceValue != null ? StringsKt.toFloatOrNull(faceValue) : null;
                                float amountValue;
                                if (amount != null) {
                                    amountValue = amount;
                                } else {
                                    amountValue = 0.0F;
                                }
                                monthTotal += amountValue;
                            }
                        }
                        ((TransactionHistoryNewMonthViewHolder) holder).bindMonth(transactionHistoryList.get(position), monthTotal);
                    }
                } catch (ParseException exception) {
                    // The parse failure is swallowed, so the header keeps whatever its views last
                    // showed.
                    if (exception.getMessage() == null) {
                        GeneralKt.empty(StringCompanionObject.INSTANCE);
                    }
                }
            } else if (holder instanceof TransactionHistoryViewHolder) {
                ((TransactionHistoryViewHolder) holder).bind(transactionHistoryList.get(position));
            }
        } catch (Throwable e) {
            ErrorReporter.aspectOf().handleException(joinPoint, e);
            throw e;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        JoinPoint joinPoint = Factory.makeJP(onCreateViewHolderPoint, this, this, parent, new Integer(viewType));
        try {
            Intrinsics.checkNotNullParameter(parent, "parent");
            TransactionHistoryViewHolder viewHolder;
            View itemView;
            // Only type 1 gets the header layout and holder; 0 or any other value gets the plain
            // row layout.
            if (viewType != 1) {
                // attachToRoot is false because RecyclerView attaches item views to the parent
                // itself.
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction_history, parent, false);
                Object stringResPoint = TransactionHistoryViewHolder.getStringResPoint;
                viewHolder = new TransactionHistoryViewHolder(itemView);
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction_history_first_line, parent, false);
                Object bindMonthPoint = TransactionHistoryNewMonthViewHolder.bindMonthPoint;
                viewHolder = new TransactionHistoryNewMonthViewHolder(itemView);
            }
            return viewHolder;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().handleException(joinPoint, e);
            throw e;
        }
    }

    public TransactionHistoryAdapter(List<TransactionHistoryResponse> transactionHistoryList) {
        super();
        // Throws if the list is null, before any field is set.
        Intrinsics.checkNotNullParameter(transactionHistoryList, "transactionHistoryList");

        this.transactionHistoryList = transactionHistoryList;
        // Locale.ENGLISH keeps parsing independent of the device's default locale.
        eventDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    }

    @Override
    public int getItemCount() {
        JoinPoint joinPoint = Factory.makeJP(getItemCountPoint, this, this);
        try {
            return transactionHistoryList.size();
        } catch (Throwable e) {
            ErrorReporter.aspectOf().handleException(joinPoint, e);
            throw e;
        }
    }

    static {
        // Static parts are created once per class; the ones kept in fields are those the overrides
        // pass to Factory.makeJP.
        Factory factory = new Factory("TransactionHistoryAdapter.kt", TransactionHistoryAdapter.class);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "isPriceSorted", "qa.vodafone.myvodafone.presentation.jallemex.adapter.TransactionHistoryAdapter", "", "", "", "boolean"), 23);
        setPriceSortedPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "setPriceSorted", "qa.vodafone.myvodafone.presentation.jallemex.adapter.TransactionHistoryAdapter", "boolean", "<set-?>", "", "void"), 23);
        onCreateViewHolderPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateViewHolder", "qa.vodafone.myvodafone.presentation.jallemex.adapter.TransactionHistoryAdapter", "android.view.ViewGroup:int", "parent:viewType", "", "androidx.recyclerview.widget.RecyclerView$ViewHolder"), 0);
        getItemCountPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getItemCount", "qa.vodafone.myvodafone.presentation.jallemex.adapter.TransactionHistoryAdapter", "", "", "", "int"), 38);
        onBindViewHolderPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBindViewHolder", "qa.vodafone.myvodafone.presentation.jallemex.adapter.TransactionHistoryAdapter", "androidx.recyclerview.widget.RecyclerView$ViewHolder:int", "holder:position", "", "void"), 0);
        getItemViewTypePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getItemViewType", "qa.vodafone.myvodafone.presentation.jallemex.adapter.TransactionHistoryAdapter", "int", "position", "", "int"), 73);
    }
}
