/*
 * Binds one transaction history entry to a row view: a card title, the amount with a currency
 * unit, the date and time, and an icon chosen from the recharge category. The constructor loads
 * the app strings map and the saved language once per holder. It also prepares three date formats:
 * one that parses the entry's start date, a date format in the saved language, and a 24-hour time
 * format. TransactionHistoryNewMonthViewHolder extends this class and reuses bind, getStringRes
 * and dateTimeFormat. Each method reports any Throwable to ErrorReporter with its join point and
 * rethrows it.
 */
package app.bill.history.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.data.repository.LocalPreferencesRepositoryImpl;
import app.domain.usecase.SharedPreferencesUseCase;
import app.util.AppConfig;

import qa.vodafone.myvodafone.R;
import qa.vodafone.myvodafone.data.models.oag.TransactionHistoryResponse;

import app.core.ErrorReporter;
import app.core.strings.GeneralKt;

public class TransactionHistoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * Strings map taken from AppConfig at construction; each label text is looked up in it through
     * GeneralKt.getValueOrKey.
     */
    public final Map<String, String> stringRes;
    /**
     * Built from the preferences repository for this view's context; only its language is read,
     * once, in the constructor.
     */
    public final SharedPreferencesUseCase localeSettings;
    /**
     * Day, full month name and year; the month name follows the saved language.
     */
    public final SimpleDateFormat fullDateFormat;
    /**
     * 24-hour hours and minutes, such as 14:05, independent of the device locale.
     */
    public final SimpleDateFormat hourFormat;
    /**
     * Expects fractional seconds after the seconds field; a start date without them fails to parse
     * here.
     */
    public final SimpleDateFormat dateTimeFormat;
    public static JoinPoint.StaticPart getStringResPoint;
    public static JoinPoint.StaticPart getDateFormatterPoint;
    public static JoinPoint.StaticPart bindPoint;

    public final Map<String, String> getStringRes() {
        JoinPoint joinPoint = Factory.makeJP(getStringResPoint, this, this);
        try {
            return stringRes;
        } catch (Throwable e) {
            ErrorReporter.aspectOf().handleException(joinPoint, e);
            throw e;
        }
    }

    public void bind(TransactionHistoryResponse item) {
        JoinPoint joinPoint = Factory.makeJP(bindPoint, this, this, item);
        try {
            Intrinsics.checkNotNullParameter(item, "item");
            ImageView eventTypeIcon = (ImageView) itemView.findViewById(R.id.imgTransactionHistoryItemEventTypeIcon);
            TextView lblCardName = (TextView) itemView.findViewById(R.id.lblTransactionHistoryItemEventTypeLabel);
            TextView lblDesc1 = (TextView) itemView.findViewById(R.id.lblTransactionHistoryItemDetailsLabel1);
            TextView lblAmount = (TextView) itemView.findViewById(R.id.lblTransactionHistoryItemAmount);

            Intrinsics.checkNotNullExpressionValue(lblCardName, "lblCardName");
            Map<String, String> strings = stringRes;
            // The key ends in the card name; a null card name becomes an empty string, so the key
            // is history.transaction.title. with its trailing dot.
            StringBuilder titleKey = new StringBuilder().append("history.transaction.title.");
            String cardName = item.getCardName();
            if (cardName == null) {
                GeneralKt.empty(StringCompanionObject.INSTANCE);
                cardName = "";
            }
            lblCardName.setText(GeneralKt.getValueOrKey(strings, titleKey.append(cardName).toString()));

            // The face value is shown as received, without number formatting; a null face value
            // appears as the text null through string concatenation.
            String finalAmount = item.getFaceValue() + " " + GeneralKt.getValueOrKey(stringRes, "unit.qar");
            Intrinsics.checkNotNullExpressionValue(lblAmount, "lblAmount");
            lblAmount.setText(finalAmount);

            try {
                // Parsing and both formats run before any text is set, so a parse failure leaves
                // lblDesc1 as it was and the catch below swallows it.
                Date eventDate = dateTimeFormat.parse(item.getEventStartDate());
                String date = fullDateFormat.format(eventDate);
                String time = hourFormat.format(eventDate);
                Intrinsics.checkNotNullExpressionValue(lblDesc1, "lblDesc1");
                Map<String, String> dateStrings = stringRes;
                Intrinsics.checkNotNullExpressionValue(date, "day");
                Intrinsics.checkNotNullExpressionValue(time, "hour");
                // Day and time go in as two arguments for the datetime key.
                lblDesc1.setText(GeneralKt.getValueOrKey(dateStrings, "history.transaction.datetime", date, time));
            } catch (ParseException exception) {
                if (exception.getMessage() == null) {
                    GeneralKt.empty(StringCompanionObject.INSTANCE);
                }
            }

            // The local data icon is the fallback for a null category, for any category not
            // listed, and for DATA itself.
            int iconRes = R.drawable.ic_usage_local_data;
            String rechargeCategory = item.getRechargeCategory();
            if (rechargeCategory != null) {
                // Each case value is the hashCode of the string compared inside it; the equals
                // check is still needed because different strings can share a hash, and a mismatch
                // keeps the fallback icon.
                switch (rechargeCategory.hashCode()) {
                    case 2090922:
                        if (rechargeCategory.equals("DATA")) {
                            iconRes = R.drawable.ic_usage_local_data;
                        }
                        break;
                    case 2084956153:
                        if (rechargeCategory.equals("ROAMING")) {
                            iconRes = R.drawable.ic_transaction_roaming;
                        }
                        break;
                    case 1996005113:
                        if (rechargeCategory.equals("CREDIT")) {
                            iconRes = R.drawable.ic_transaction_credit;
                        }
                        break;
                    case 72297:
                        if (rechargeCategory.equals("ICC")) {
                            iconRes = R.drawable.ic_transaction_international;
                        }
                        break;
                    case 2160633:
                        if (rechargeCategory.equals("FLEX")) {
                            iconRes = R.drawable.ic_transaction_flex;
                        }
                        break;
                    case 64305518:
                        if (rechargeCategory.equals("COMBO")) {
                            iconRes = R.drawable.ic_transaction_combo;
                        }
                        break;
                    default:
                        iconRes = R.drawable.ic_usage_local_data;
                }
            } else {
                iconRes = R.drawable.ic_usage_local_data;
            }

            eventTypeIcon.setImageResource(iconRes);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().handleException(joinPoint, e);
            throw e;
        }
    }

    public TransactionHistoryViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");

        Object avatarOpPoint = SharedPreferencesUseCase.getAvatarOpJoinPoint;
        LocalPreferencesRepositoryImpl.Companion repositoryCompanion = LocalPreferencesRepositoryImpl.Companion;
        Context context = itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");

        // Each holder builds its own use case around the repository instance for this context, so
        // this runs once for each row view created.
        localeSettings = new SharedPreferencesUseCase(repositoryCompanion.getInstance(context));
        this.stringRes = AppConfig.getStrings();
        String language = localeSettings.getLanguage();
        // The stored language code is used as is to build the locale, and fullDateFormat's month
        // names follow it.
        this.fullDateFormat = new SimpleDateFormat("d MMMM yyyy", new Locale(language));
        this.hourFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        // Locale.ENGLISH keeps parsing of the numeric start date independent of the device locale.
        this.dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.ENGLISH);
    }

    static {
        // getDateFormatterPoint is read by TransactionHistoryNewMonthViewHolder.bindMonth when it
        // reads dateTimeFormat.
        Factory factory = new Factory("TransactionHistoryViewHolder.kt", TransactionHistoryViewHolder.class);
        getStringResPoint = factory.makeSJP("method-execution", factory.makeMethodSig("14", "getStringRes", "qa.vodafone.myvodafone.presentation.jallemex.adapter.TransactionHistoryViewHolder", "", "", "", "java.util.Map"), 22);
        getDateFormatterPoint = factory.makeSJP("method-execution", factory.makeMethodSig("14", "getDateFormatter", "qa.vodafone.myvodafone.presentation.jallemex.adapter.TransactionHistoryViewHolder", "", "", "", "java.text.SimpleDateFormat"), 25);
        bindPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "bind", "qa.vodafone.myvodafone.presentation.jallemex.adapter.TransactionHistoryViewHolder", "qa.vodafone.myvodafone.data.models.oag.TransactionHistoryResponse", "item", "", "void"), 0);
    }
}
