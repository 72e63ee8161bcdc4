/*
 * Fills a list with saved payment cards, and each row shows a masked number built from the card's
 * last digits. getView reuses or inflates the row, writes the text, and on any failure reports the
 * exception with its join point before rethrowing it. The join point's static part is built by
 * ajc$preClinit while the class loads, so it is set before the first getView call.
 */
package app.payment.adapter;

import app.core.ErrorReporter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;


import kotlin.jvm.internal.Intrinsics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import qa.vodafone.myvodafone.R;
import qa.vodafone.myvodafone.domain.entity.CreditCardHolder;

public final class PaymentCardsAdapter extends ArrayAdapter<CreditCardHolder> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Built before the try so that even a failed null check on parent is reported with the
        // call's arguments; position is boxed to fit the Object array.
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, new Object[]{new Integer(position), convertView, parent});
        try {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            // A recycled row is reused as it is. Only a missing one is inflated, with attachToRoot
            // false so the list itself adds the row to parent.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_row_payment_card, parent, false);
            }
            CreditCardHolder card = getItem(position);
            View view = convertView;
            if (card != null) {
                // For last digits "4242" the row reads "**** **** **** 4242".
                String text = "**** **** **** " + card.getLastNumbers();
                TextView textView;
                Intrinsics.checkExpressionValueIsNotNull(view, "view");
                textView = view.findViewById(R.id.lblSettingsPaymentCardsNumberInfo);
                Intrinsics.checkExpressionValueIsNotNull(textView, "view.lblSettingsPaymentCardsNumberInfo");
                textView.setText(text);
                return view;
            }
            // A null item leaves the row untouched, so a recycled row keeps its previous text.
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return view;
        } catch (Throwable th) {
            ErrorReporter.getInstance().reportException(jp, th);
            throw th;
        }
    }

    /**
     * Boiler plate for aspect oriented programming
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("SettingsPaymentCardsAdapter.kt", PaymentCardsAdapter.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getView", "qa.vodafone.myvodafone.presentation.settings.adapter.SettingsPaymentCardsAdapter", "int:android.view.View:android.view.ViewGroup", "position:convertView:parent", "", "android.view.View"), 0);
    }

    /**
     * Passes 0 as the layout resource, because getView inflates card_row_payment_card itself.
     */
    public PaymentCardsAdapter(Context context, List<CreditCardHolder> creditCardList) {
        super(context, 0, creditCardList);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(creditCardList, "creditCardList");
    }

    public static JoinPoint.StaticPart joinPoint;

    static {
        ajc$preClinit();
    }
}
