/*
 * Supplies the rows of a horizontal list of payment cards, with one row per entry in the given
 * card holder list. onCreateViewHolder always inflates the same card layout. It hands every holder
 * the same card list, the same shared button list and the balance-visibility flag.
 * onBindViewHolder then fills each row: entries of type BALANCE get the amount, expanded state and
 * button callback, and every other entry gets its own card data. Both kinds also get the row
 * index, the item-click callback and the computed item width. Every override reports a throwable
 * with its join point to ErrorReporter and rethrows it.
 */
package app.bill.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.util.AppConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.core.ErrorReporter;

import qa.vodafone.myvodafone.R;
import qa.vodafone.myvodafone.domain.entity.CreditCardHolder;
import qa.vodafone.myvodafone.domain.entity.PaymentCard;

public final class PaymentCardsListAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  /**
   * Computed once in the constructor, with fractions truncated. A width of 1080 gives 432, and
   * 1001 gives 400 (400.4 truncated).
   */
  public final int itemsWidth;
  /**
   * Stays null until a caller assigns it. Its current value is passed at bind time, so assigning
   * it later affects only rows bound after that.
   */
  public Function1<? super Pair<Integer, CreditCardHolder>, Unit> onItemClick;
  /**
   * Starts empty. The same list instance is given to every view holder that onCreateViewHolder
   * creates.
   */
  public List<ConstraintLayout> savedCardsButton;
  public final List<CreditCardHolder> cardsList;
  public final String amount;
  public final boolean expanded;
  public final Function0<Unit> onButtonClick;
  public final boolean balanceVisible;
  
  public PaymentCardsListAdapter(List<CreditCardHolder> mySaveCardsList, int width, String amount, boolean expanded, Function0<Unit> onButtonClick, boolean balanceVisible)
  {
    // Only the list and amount are checked for null. The list is kept by reference, so later
    // changes to it show up in getItemCount and in binding.
    Intrinsics.checkNotNullParameter(mySaveCardsList, "mySaveCardsList");
    Intrinsics.checkNotNullParameter(amount, "amount");
    cardsList = mySaveCardsList;
    this.amount = amount;
    this.expanded = expanded;
    this.onButtonClick = onButtonClick;
    this.balanceVisible = balanceVisible;
    // The returned value is not kept.
    AppConfig.Companion.getStrings();
    // each card takes the given width divided by 2.5
    itemsWidth = (int)(width / 2.5);
    // A fresh list per adapter, so holders of different adapters never share buttons.
    savedCardsButton = ((List)new ArrayList());
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    JoinPoint joinPoint = Factory.makeJP(onCreateViewHolderJoinPoint, this, this, parent, new Integer(viewType));
    try
    {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // attachToRoot is false because RecyclerView adds the view to the parent itself. Passing the
      // parent still lets the layout's parameters be applied.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.btn_card_credit_balance, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "viewHolder");
      List<CreditCardHolder> cards = cardsList;
      List<ConstraintLayout> savedButtons = savedCardsButton;
      boolean balanceVisible = this.balanceVisible;
      // viewType is ignored, so every row gets the same holder type. This is what makes the casts
      // in onBindViewHolder hold.
      return new CardPaymentViewHolder(view, cards, savedButtons, balanceVisible);
    }
    catch (Throwable e)
    {
      ErrorReporter.aspectOf().reportError(joinPoint, e);
      throw e;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    JoinPoint joinPoint = Factory.makeJP(onBindViewHolderJoinPoint, this, this, viewHolder, new Integer(i));
    try
    {
      Intrinsics.checkNotNullParameter(viewHolder, "holder");
      // Throws for an index outside the list. That can only happen if the list changed without the
      // adapter being notified.
      CreditCardHolder cardHolder = cardsList.get(i);
      // The choice is made per entry, so a BALANCE holder can sit at any position. For example,
      // with [BALANCE, card, card], row 0 shows the amount and rows 1 and 2 show card data.
      if (cardHolder.getCardType() == PaymentCard.BALANCE) {
        ((CardPaymentViewHolder) viewHolder).setCreditBalanceData(amount, expanded, onButtonClick, i, onItemClick, itemsWidth);
      } else {
        ((CardPaymentViewHolder) viewHolder).setData(cardHolder, i, itemsWidth, onItemClick);
      }
    }
    catch (Throwable throwable)
    {
      ErrorReporter.aspectOf().reportError(joinPoint, throwable);
      throw throwable;
    }
  }

  @Override
  public int getItemCount() {
    JoinPoint joinPoint = Factory.makeJP(itemCountJoinPoint, this, this);
    try
    {
      // BALANCE entries count as rows too. An empty list shows nothing.
      return cardsList.size();
    }
    catch (Throwable throwable)
    {
      ErrorReporter.aspectOf().reportError(joinPoint, throwable);
      throw throwable;
    }
  }

  public static JoinPoint.StaticPart itemsWidthJoinPoint;
  public static JoinPoint.StaticPart onItemClickJoinPoint;
  public static JoinPoint.StaticPart savedCardsButtonJoinPoint;
  public static JoinPoint.StaticPart onCreateViewHolderJoinPoint;
  public static JoinPoint.StaticPart itemCountJoinPoint;
  public static JoinPoint.StaticPart onBindViewHolderJoinPoint;
  static {
    // Each call builds a static join point descriptor for one of the adapter's methods. Only the
    // onCreateViewHolder, onBindViewHolder and getItemCount descriptors are read by methods in
    // this class.
    Factory factory = new Factory("PaymentCardsListAdapter.kt", PaymentCardsListAdapter.class);
    factory.makeSJP("method-execution", factory.makeMethodSig("11", "getStringRes", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsListAdapter", "", "", "", "java.util.Map"), 0x15);
    itemsWidthJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getItemsWidth", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsListAdapter", "", "", "", "int"), 0x16);
    factory.makeSJP("method-execution", factory.makeMethodSig("11", "getOnItemClick", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsListAdapter", "", "", "", "kotlin.jvm.functions.Function1"), 0x17);
    onItemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "setOnItemClick", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsListAdapter", "kotlin.jvm.functions.Function1", "<set-?>", "", "void"), 0x17);
    savedCardsButtonJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "getSavedCardsButton", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsListAdapter", "", "", "", "java.util.List"), 0x18);
    factory.makeSJP("method-execution", factory.makeMethodSig("11", "setSavedCardsButton", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsListAdapter", "java.util.List", "<set-?>", "", "void"), 0);
    onCreateViewHolderJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateViewHolder", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsListAdapter", "android.view.ViewGroup:int", "parent:viewType", "", "androidx.recyclerview.widget.RecyclerView$ViewHolder"), 0);
    itemCountJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getItemCount", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsListAdapter", "", "", "", "int"), 0x20);
    onBindViewHolderJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBindViewHolder", "qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsListAdapter", "androidx.recyclerview.widget.RecyclerView$ViewHolder:int", "holder:pos", "", "void"), 0);
 }
 
}
