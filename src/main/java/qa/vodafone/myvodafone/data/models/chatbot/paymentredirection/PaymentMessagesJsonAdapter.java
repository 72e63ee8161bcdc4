/*
 * Converts a flat JSON object of 39 string entries to and from a PaymentMessages model using
 * Moshi. Reading matches each key by its position in options and keeps each value in its own local
 * variable. Unknown keys are skipped. After the object closes, any key that never appeared takes
 * its value from a freshly built default PaymentMessages, and all 39 values are then handed to
 * that instance's copy method. Writing emits the same 39 keys in the same order, so fromJson can
 * read the output back. Both directions share one non-null String adapter, taken from the Moshi
 * instance in the constructor.
 */
package qa.vodafone.myvodafone.data.models.chatbot.paymentredirection;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

/**
 * The adapter keeps no per-call state. Its two fields are set once in the constructor and only
 * read after that, so one instance can serve repeated fromJson and toJson calls without being
 * rebuilt.
 */
public final class PaymentMessagesJsonAdapter extends JsonAdapter<PaymentMessages> {
    /**
     * Index i in this table is what selectName returns for the i-th key, and that index is case i
     * in fromJson's switch. Inserting, removing or reordering a name here without renumbering the
     * cases would store values in the wrong variables. Matching is exact and case-sensitive.
     */
    public final JsonReader.Options options;
    /**
     * This one adapter serves every field in both directions. Because it is wrapped in nonNull(),
     * a JSON null on read, or a null getter value on write, fails with JsonDataException instead
     * of passing through as null.
     */
    public final JsonAdapter<String> stringAdapter;

    /**
     * Moshi is used here only to look up the String adapter. The key table does not depend on it,
     * so the same names are matched whatever adapters the Moshi instance has registered.
     */
    public PaymentMessagesJsonAdapter(Moshi moshi) {
        // These strings are the exact JSON keys, each starting with a capital letter. JSON that
        // uses lower-camel keys such as paymentButtonNo matches none of them, so every such pair
        // is skipped and the model keeps its defaults.
        JsonReader.Options names = JsonReader.Options.of(new String[]{"PaymentButtonNo", "PaymentButtonYes", "PaymentErrorTitle", "PaymentReceiptSentTo", "PaymentCardsTitle", "PaymentReceiptTitle", "PaymentRedirectionTitle", "PaymentRemaining", "PaymentRemainingDate", "PaymentThankYouSubTitle", "PaymentThankYouTitle", "PaymentDoneTitle", "PaymentDoneSubTitle", "PaymentWantToSaveTheCard", "OnPaymentDoneFlag", "PaymentReceiptYesButton", "PaymentReceiptNoButton", "PaymentSendReceiptFailed", "PaymentSendReceiptAbort", "PaymentSaveCardNoButton", "PaymentSaveCardYesButton", "PaymentEmailFormat", "PaymentWrongEmailFormatMessage", "PaymentSaveNewCardTitle", "PaymentNewCardTitle", "PaymentSavedCardsTitle", "PaymentSaveCardLimitReached", "PaymentDeleteCardForReplace", "PaymentReplaceCardButton", "PaymentCancelButton", "PaymentTipTitle", "PaymentTipMessageEmailReceiptSent", "PaymentTipMessageSaveCardRejected", "PaymentTipMessageEmailReceiptChange", "PaymentFinalTipMessage", "PaymentReplaceCardSuccessful", "PaymentSaveCardReplaceFailed", "PaymentSaveCardFailed", "PaymentSaveCardSuccessful"});
        this.options = names;
        // The adapter is looked up once and stored, so a read or write of all 39 fields does 39
        // calls on the same adapter instead of 39 lookups.
        JsonAdapter<String> adapter = moshi.adapter(String.class).nonNull();
        this.stringAdapter = adapter;
    }

    /**
     * Reads one JSON object and builds a PaymentMessages from it. The reader must be positioned at
     * the object's opening brace, because beginObject rejects any other token. Keys may come in
     * any order, since each one is routed by its index rather than by its position in the input.
     */
    @Override
    public PaymentMessages fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        // Each key has one local, and all start as null. Here null means only "not seen yet". A
        // value that was read can never be null, because null is rejected, and the fallback step
        // after the loop relies on that to tell missing keys from present ones.
        String paymentButtonNo = null;
        String paymentButtonYes = null;
        String paymentErrorTitle = null;
        String paymentReceiptSentTo = null;
        String paymentCardsTitle = null;
        String paymentReceiptTitle = null;
        String paymentRedirectionTitle = null;
        String paymentRemaining = null;
        String paymentRemainingDate = null;
        String paymentThankYouSubTitle = null;
        String paymentThankYouTitle = null;
        String paymentDoneTitle = null;
        String paymentDoneSubTitle = null;
        String paymentWantToSaveTheCard = null;
        String onPaymentDoneFlag = null;
        String paymentReceiptYesButton = null;
        String paymentReceiptNoButton = null;
        String paymentSendReceiptFailed = null;
        String paymentSendReceiptAbort = null;
        String paymentSaveCardNoButton = null;
        String paymentSaveCardYesButton = null;
        String paymentEmailFormat = null;
        String paymentWrongEmailFormatMessage = null;
        String paymentSaveNewCardTitle = null;
        String paymentNewCardTitle = null;
        String paymentSavedCardsTitle = null;
        String paymentSaveCardLimitReached = null;
        String paymentDeleteCardForReplace = null;
        String paymentReplaceCardButton = null;
        String paymentCancelButton = null;
        String paymentTipTitle = null;
        String paymentTipMessageEmailReceiptSent = null;
        String paymentTipMessageSaveCardRejected = null;
        String paymentTipMessageEmailReceiptChange = null;
        String paymentFinalTipMessage = null;
        String paymentReplaceCardSuccessful = null;
        String paymentSaveCardReplaceFailed = null;
        String paymentSaveCardFailed = null;
        String paymentSaveCardSuccessful = null;
        // The loop runs once per name/value pair and stops at the object's closing brace. For an
        // empty object {} it never runs, so every field later comes from the default instance.
        while (reader.hasNext()) {
            // selectName consumes the name and returns its index in options when it matches. It
            // returns -1 and leaves the name unread when the key is not listed, which is why the
            // -1 branch still has to skip the name.
            switch (reader.selectName(this.options)) {
                // An unknown key and its value are both consumed, whatever the value's type or
                // depth, so the reader stays aligned on the next name. For example,
                // {"Extra":[1,{"a":2}],"PaymentTipTitle":"Tip"} ignores Extra and still reads
                // PaymentTipTitle.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                // Every known key follows the same three steps: read the string, reject null,
                // store it. If a key appears twice in one object, the later assignment wins, so
                // {"PaymentButtonNo":"A","PaymentButtonNo":"B"} leaves B.
                case 0:
                    paymentButtonNo = this.stringAdapter.fromJson(reader);
                    // A key that is present with a null value is treated as an error, not as a
                    // fallback to the default. The message uses the lower-camel property name
                    // together with the reader's current path, so the bad entry can be found in
                    // the input.
                    if (paymentButtonNo == null) {
                        throw new JsonDataException("Non-null value 'paymentButtonNo' was null at " + reader.getPath());
                    }
                    break;
                case 1:
                    paymentButtonYes = this.stringAdapter.fromJson(reader);
                    if (paymentButtonYes == null) {
                        throw new JsonDataException("Non-null value 'paymentButtonYes' was null at " + reader.getPath());
                    }
                    break;
                case 2:
                    paymentErrorTitle = this.stringAdapter.fromJson(reader);
                    if (paymentErrorTitle == null) {
                        throw new JsonDataException("Non-null value 'paymentErrorTitle' was null at " + reader.getPath());
                    }
                    break;
                case 3:
                    paymentReceiptSentTo = this.stringAdapter.fromJson(reader);
                    if (paymentReceiptSentTo == null) {
                        throw new JsonDataException("Non-null value 'paymentReceiptSentTo' was null at " + reader.getPath());
                    }
                    break;
                case 4:
                    paymentCardsTitle = this.stringAdapter.fromJson(reader);
                    if (paymentCardsTitle == null) {
                        throw new JsonDataException("Non-null value 'paymentCardsTitle' was null at " + reader.getPath());
                    }
                    break;
                case 5:
                    paymentReceiptTitle = this.stringAdapter.fromJson(reader);
                    if (paymentReceiptTitle == null) {
                        throw new JsonDataException("Non-null value 'paymentReceiptTitle' was null at " + reader.getPath());
                    }
                    break;
                case 6:
                    paymentRedirectionTitle = this.stringAdapter.fromJson(reader);
                    if (paymentRedirectionTitle == null) {
                        throw new JsonDataException("Non-null value 'paymentRedirectionTitle' was null at " + reader.getPath());
                    }
                    break;
                case 7:
                    paymentRemaining = this.stringAdapter.fromJson(reader);
                    if (paymentRemaining == null) {
                        throw new JsonDataException("Non-null value 'paymentRemaining' was null at " + reader.getPath());
                    }
                    break;
                case 8:
                    paymentRemainingDate = this.stringAdapter.fromJson(reader);
                    if (paymentRemainingDate == null) {
                        throw new JsonDataException("Non-null value 'paymentRemainingDate' was null at " + reader.getPath());
                    }
                    break;
                case 9:
                    paymentThankYouSubTitle = this.stringAdapter.fromJson(reader);
                    if (paymentThankYouSubTitle == null) {
                        throw new JsonDataException("Non-null value 'paymentThankYouSubTitle' was null at " + reader.getPath());
                    }
                    break;
                case 10:
                    paymentThankYouTitle = this.stringAdapter.fromJson(reader);
                    if (paymentThankYouTitle == null) {
                        throw new JsonDataException("Non-null value 'paymentThankYouTitle' was null at " + reader.getPath());
                    }
                    break;
                case 11:
                    paymentDoneTitle = this.stringAdapter.fromJson(reader);
                    if (paymentDoneTitle == null) {
                        throw new JsonDataException("Non-null value 'paymentDoneTitle' was null at " + reader.getPath());
                    }
                    break;
                case 12:
                    paymentDoneSubTitle = this.stringAdapter.fromJson(reader);
                    if (paymentDoneSubTitle == null) {
                        throw new JsonDataException("Non-null value 'paymentDoneSubTitle' was null at " + reader.getPath());
                    }
                    break;
                case 13:
                    paymentWantToSaveTheCard = this.stringAdapter.fromJson(reader);
                    if (paymentWantToSaveTheCard == null) {
                        throw new JsonDataException("Non-null value 'paymentWantToSaveTheCard' was null at " + reader.getPath());
                    }
                    break;
                // OnPaymentDoneFlag is read as a string like every other key. A JSON true or false
                // here is not converted and makes the String read fail, which ends the whole
                // parse.
                case 14:
                    onPaymentDoneFlag = this.stringAdapter.fromJson(reader);
                    if (onPaymentDoneFlag == null) {
                        throw new JsonDataException("Non-null value 'onPaymentDoneFlag' was null at " + reader.getPath());
                    }
                    break;
                case 15:
                    paymentReceiptYesButton = this.stringAdapter.fromJson(reader);
                    if (paymentReceiptYesButton == null) {
                        throw new JsonDataException("Non-null value 'paymentReceiptYesButton' was null at " + reader.getPath());
                    }
                    break;
                case 16:
                    paymentReceiptNoButton = this.stringAdapter.fromJson(reader);
                    if (paymentReceiptNoButton == null) {
                        throw new JsonDataException("Non-null value 'paymentReceiptNoButton' was null at " + reader.getPath());
                    }
                    break;
                case 17:
                    paymentSendReceiptFailed = this.stringAdapter.fromJson(reader);
                    if (paymentSendReceiptFailed == null) {
                        throw new JsonDataException("Non-null value 'paymentSendReceiptFailed' was null at " + reader.getPath());
                    }
                    break;
                case 18:
                    paymentSendReceiptAbort = this.stringAdapter.fromJson(reader);
                    if (paymentSendReceiptAbort == null) {
                        throw new JsonDataException("Non-null value 'paymentSendReceiptAbort' was null at " + reader.getPath());
                    }
                    break;
                case 19:
                    paymentSaveCardNoButton = this.stringAdapter.fromJson(reader);
                    if (paymentSaveCardNoButton == null) {
                        throw new JsonDataException("Non-null value 'paymentSaveCardNoButton' was null at " + reader.getPath());
                    }
                    break;
                case 20:
                    paymentSaveCardYesButton = this.stringAdapter.fromJson(reader);
                    if (paymentSaveCardYesButton == null) {
                        throw new JsonDataException("Non-null value 'paymentSaveCardYesButton' was null at " + reader.getPath());
                    }
                    break;
                // The format text is stored exactly as received. Nothing here checks or compiles
                // it, so a malformed value only shows up wherever it is later used.
                case 21:
                    paymentEmailFormat = this.stringAdapter.fromJson(reader);
                    if (paymentEmailFormat == null) {
                        throw new JsonDataException("Non-null value 'paymentEmailFormat' was null at " + reader.getPath());
                    }
                    break;
                case 22:
                    paymentWrongEmailFormatMessage = this.stringAdapter.fromJson(reader);
                    if (paymentWrongEmailFormatMessage == null) {
                        throw new JsonDataException("Non-null value 'paymentWrongEmailFormatMessage' was null at " + reader.getPath());
                    }
                    break;
                case 23:
                    paymentSaveNewCardTitle = this.stringAdapter.fromJson(reader);
                    if (paymentSaveNewCardTitle == null) {
                        throw new JsonDataException("Non-null value 'paymentSaveNewCardTitle' was null at " + reader.getPath());
                    }
                    break;
                case 24:
                    paymentNewCardTitle = this.stringAdapter.fromJson(reader);
                    if (paymentNewCardTitle == null) {
                        throw new JsonDataException("Non-null value 'paymentNewCardTitle' was null at " + reader.getPath());
                    }
                    break;
                case 25:
                    paymentSavedCardsTitle = this.stringAdapter.fromJson(reader);
                    if (paymentSavedCardsTitle == null) {
                        throw new JsonDataException("Non-null value 'paymentSavedCardsTitle' was null at " + reader.getPath());
                    }
                    break;
                case 26:
                    paymentSaveCardLimitReached = this.stringAdapter.fromJson(reader);
                    if (paymentSaveCardLimitReached == null) {
                        throw new JsonDataException("Non-null value 'paymentSaveCardLimitReached' was null at " + reader.getPath());
                    }
                    break;
                case 27:
                    paymentDeleteCardForReplace = this.stringAdapter.fromJson(reader);
                    if (paymentDeleteCardForReplace == null) {
                        throw new JsonDataException("Non-null value 'paymentDeleteCardForReplace' was null at " + reader.getPath());
                    }
                    break;
                case 28:
                    paymentReplaceCardButton = this.stringAdapter.fromJson(reader);
                    if (paymentReplaceCardButton == null) {
                        throw new JsonDataException("Non-null value 'paymentReplaceCardButton' was null at " + reader.getPath());
                    }
                    break;
                case 29:
                    paymentCancelButton = this.stringAdapter.fromJson(reader);
                    if (paymentCancelButton == null) {
                        throw new JsonDataException("Non-null value 'paymentCancelButton' was null at " + reader.getPath());
                    }
                    break;
                case 30:
                    paymentTipTitle = this.stringAdapter.fromJson(reader);
                    if (paymentTipTitle == null) {
                        throw new JsonDataException("Non-null value 'paymentTipTitle' was null at " + reader.getPath());
                    }
                    break;
                case 31:
                    paymentTipMessageEmailReceiptSent = this.stringAdapter.fromJson(reader);
                    if (paymentTipMessageEmailReceiptSent == null) {
                        throw new JsonDataException("Non-null value 'paymentTipMessageEmailReceiptSent' was null at " + reader.getPath());
                    }
                    break;
                // This case reads into a temporary and assigns only when the value is non-null.
                // The break sits inside the if and the else throws, so control can never fall
                // through into case 33. The effect is the same as in the other cases.
                case 32:
                    String tipSaveCardRejected = this.stringAdapter.fromJson(reader);
                    if (tipSaveCardRejected != null) {
                        paymentTipMessageSaveCardRejected = tipSaveCardRejected;
                        break;
                    } else {
                        throw new JsonDataException("Non-null value 'paymentTipMessageSaveCardRejected' was null at " + reader.getPath());
                    }
                // This case has the same temporary-then-assign shape as case 32. Its break inside
                // the if, together with the throwing else, keeps control out of case 34.
                case 33:
                    String tipEmailReceiptChange = this.stringAdapter.fromJson(reader);
                    if (tipEmailReceiptChange != null) {
                        paymentTipMessageEmailReceiptChange = tipEmailReceiptChange;
                        break;
                    } else {
                        throw new JsonDataException("Non-null value 'paymentTipMessageEmailReceiptChange' was null at " + reader.getPath());
                    }
                case 34:
                    paymentFinalTipMessage = this.stringAdapter.fromJson(reader);
                    if (paymentFinalTipMessage == null) {
                        throw new JsonDataException("Non-null value 'paymentFinalTipMessage' was null at " + reader.getPath());
                    }
                    break;
                case 35:
                    paymentReplaceCardSuccessful = this.stringAdapter.fromJson(reader);
                    if (paymentReplaceCardSuccessful == null) {
                        throw new JsonDataException("Non-null value 'paymentReplaceCardSuccessful' was null at " + reader.getPath());
                    }
                    break;
                case 36:
                    paymentSaveCardReplaceFailed = this.stringAdapter.fromJson(reader);
                    if (paymentSaveCardReplaceFailed == null) {
                        throw new JsonDataException("Non-null value 'paymentSaveCardReplaceFailed' was null at " + reader.getPath());
                    }
                    break;
                case 37:
                    paymentSaveCardFailed = this.stringAdapter.fromJson(reader);
                    if (paymentSaveCardFailed == null) {
                        throw new JsonDataException("Non-null value 'paymentSaveCardFailed' was null at " + reader.getPath());
                    }
                    break;
                // This is the last case, so even without a trailing break no other case could run.
                // A value that is not a string, such as a number or object under this key, is left
                // to the String adapter to accept or reject.
                case 38:
                    String saveCardSuccessful = this.stringAdapter.fromJson(reader);
                    if (saveCardSuccessful != null) {
                        paymentSaveCardSuccessful = saveCardSuccessful;
                        break;
                    } else {
                        throw new JsonDataException("Non-null value 'paymentSaveCardSuccessful' was null at " + reader.getPath());
                    }
            }
        }
        // Consumes the closing brace the loop stopped at. Without this call, a caller reading an
        // enclosing array or object would find the brace still pending and lose its place.
        reader.endObject();
        // Fields absent from the JSON keep the model's default values.
        PaymentMessages paymentMessages = new PaymentMessages();
        // A local that is still null was never in the input. It is filled from the matching getter
        // of the default instance. For example, {"PaymentTipTitle":"Tip"} yields Tip for that
        // field and the default instance's value for each of the other 38.
        if (paymentButtonNo == null) {
            paymentButtonNo = paymentMessages.getPaymentButtonNo();
        }
        if (paymentButtonYes == null) {
            paymentButtonYes = paymentMessages.getPaymentButtonYes();
        }
        if (paymentErrorTitle == null) {
            paymentErrorTitle = paymentMessages.getPaymentErrorTitle();
        }
        if (paymentReceiptSentTo == null) {
            paymentReceiptSentTo = paymentMessages.getPaymentReceiptSentTo();
        }
        if (paymentCardsTitle == null) {
            paymentCardsTitle = paymentMessages.getPaymentCardsTitle();
        }
        if (paymentReceiptTitle == null) {
            paymentReceiptTitle = paymentMessages.getPaymentReceiptTitle();
        }
        if (paymentRedirectionTitle == null) {
            paymentRedirectionTitle = paymentMessages.getPaymentRedirectionTitle();
        }
        if (paymentRemaining == null) {
            paymentRemaining = paymentMessages.getPaymentRemaining();
        }
        if (paymentRemainingDate == null) {
            paymentRemainingDate = paymentMessages.getPaymentRemainingDate();
        }
        if (paymentThankYouSubTitle == null) {
            paymentThankYouSubTitle = paymentMessages.getPaymentThankYouSubTitle();
        }
        if (paymentThankYouTitle == null) {
            paymentThankYouTitle = paymentMessages.getPaymentThankYouTitle();
        }
        if (paymentDoneTitle == null) {
            paymentDoneTitle = paymentMessages.getPaymentDoneTitle();
        }
        if (paymentDoneSubTitle == null) {
            paymentDoneSubTitle = paymentMessages.getPaymentDoneSubTitle();
        }
        if (paymentWantToSaveTheCard == null) {
            paymentWantToSaveTheCard = paymentMessages.getPaymentWantToSaveTheCard();
        }
        if (onPaymentDoneFlag == null) {
            onPaymentDoneFlag = paymentMessages.getOnPaymentDoneFlag();
        }
        if (paymentReceiptYesButton == null) {
            paymentReceiptYesButton = paymentMessages.getPaymentReceiptYesButton();
        }
        if (paymentReceiptNoButton == null) {
            paymentReceiptNoButton = paymentMessages.getPaymentReceiptNoButton();
        }
        if (paymentSendReceiptFailed == null) {
            paymentSendReceiptFailed = paymentMessages.getPaymentSendReceiptFailed();
        }
        if (paymentSendReceiptAbort == null) {
            paymentSendReceiptAbort = paymentMessages.getPaymentSendReceiptAbort();
        }
        if (paymentSaveCardNoButton == null) {
            paymentSaveCardNoButton = paymentMessages.getPaymentSaveCardNoButton();
        }
        if (paymentSaveCardYesButton == null) {
            paymentSaveCardYesButton = paymentMessages.getPaymentSaveCardYesButton();
        }
        // Each remaining field uses the same null-means-absent fallback. If the default instance's
        // getter itself returns null, that null is passed on to copy unchanged, because no further
        // check follows.
        if (paymentEmailFormat == null) {
            paymentEmailFormat = paymentMessages.getPaymentEmailFormat();
        }
        if (paymentWrongEmailFormatMessage == null) {
            paymentWrongEmailFormatMessage = paymentMessages.getPaymentWrongEmailFormatMessage();
        }
        if (paymentSaveNewCardTitle == null) {
            paymentSaveNewCardTitle = paymentMessages.getPaymentSaveNewCardTitle();
        }
        if (paymentNewCardTitle == null) {
            paymentNewCardTitle = paymentMessages.getPaymentNewCardTitle();
        }
        if (paymentSavedCardsTitle == null) {
            paymentSavedCardsTitle = paymentMessages.getPaymentSavedCardsTitle();
        }
        if (paymentSaveCardLimitReached == null) {
            paymentSaveCardLimitReached = paymentMessages.getPaymentSaveCardLimitReached();
        }
        if (paymentDeleteCardForReplace == null) {
            paymentDeleteCardForReplace = paymentMessages.getPaymentDeleteCardForReplace();
        }
        if (paymentReplaceCardButton == null) {
            paymentReplaceCardButton = paymentMessages.getPaymentReplaceCardButton();
        }
        if (paymentCancelButton == null) {
            paymentCancelButton = paymentMessages.getPaymentCancelButton();
        }
        if (paymentTipTitle == null) {
            paymentTipTitle = paymentMessages.getPaymentTipTitle();
        }
        if (paymentTipMessageEmailReceiptSent == null) {
            paymentTipMessageEmailReceiptSent = paymentMessages.getPaymentTipMessageEmailReceiptSent();
        }
        // The three fields read through a temporary in cases 32, 33 and 38 fall back here in
        // exactly the same way, because their locals are also left null when the key is absent.
        if (paymentTipMessageSaveCardRejected == null) {
            paymentTipMessageSaveCardRejected = paymentMessages.getPaymentTipMessageSaveCardRejected();
        }
        if (paymentTipMessageEmailReceiptChange == null) {
            paymentTipMessageEmailReceiptChange = paymentMessages.getPaymentTipMessageEmailReceiptChange();
        }
        if (paymentFinalTipMessage == null) {
            paymentFinalTipMessage = paymentMessages.getPaymentFinalTipMessage();
        }
        if (paymentReplaceCardSuccessful == null) {
            paymentReplaceCardSuccessful = paymentMessages.getPaymentReplaceCardSuccessful();
        }
        if (paymentSaveCardReplaceFailed == null) {
            paymentSaveCardReplaceFailed = paymentMessages.getPaymentSaveCardReplaceFailed();
        }
        if (paymentSaveCardFailed == null) {
            paymentSaveCardFailed = paymentMessages.getPaymentSaveCardFailed();
        }
        if (paymentSaveCardSuccessful == null) {
            paymentSaveCardSuccessful = paymentMessages.getPaymentSaveCardSuccessful();
        }
        // The default instance is built even when all 39 keys were present, because it serves as
        // the receiver of copy. All 39 values are passed by position, so their order must match
        // copy's parameter list. Swapping two arguments would still compile, since every parameter
        // is a String, but the texts would end up in the wrong fields.
        return paymentMessages.copy(paymentButtonNo, paymentButtonYes, paymentErrorTitle, paymentReceiptSentTo, paymentCardsTitle, paymentReceiptTitle, paymentRedirectionTitle, paymentRemaining, paymentRemainingDate, paymentThankYouSubTitle, paymentThankYouTitle, paymentDoneTitle, paymentDoneSubTitle, paymentWantToSaveTheCard, onPaymentDoneFlag, paymentReceiptYesButton, paymentReceiptNoButton, paymentSendReceiptFailed, paymentSendReceiptAbort, paymentSaveCardNoButton, paymentSaveCardYesButton, paymentEmailFormat, paymentWrongEmailFormatMessage, paymentSaveNewCardTitle, paymentNewCardTitle, paymentSavedCardsTitle, paymentSaveCardLimitReached, paymentDeleteCardForReplace, paymentReplaceCardButton, paymentCancelButton, paymentTipTitle, paymentTipMessageEmailReceiptSent, paymentTipMessageSaveCardRejected, paymentTipMessageEmailReceiptChange, paymentFinalTipMessage, paymentReplaceCardSuccessful, paymentSaveCardReplaceFailed, paymentSaveCardFailed, paymentSaveCardSuccessful);
    }

    /**
     * Writes every field under its capitalised key, in the same order as options. No key is ever
     * left out, even when its value equals the default, so the output always holds all 39 names
     * and reads back into the same field values.
     */
    @Override
    public void toJson(JsonWriter writer, PaymentMessages paymentMessages) throws IOException {
        // A null model is refused before anything is written, so the writer is never left with an
        // opened object it cannot fill.
        if (paymentMessages == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Each name call below must be followed directly by its value. JsonWriter does not accept
        // two names in a row, so a name and its value must move together when the order is edited.
        writer.beginObject();
        writer.name("PaymentButtonNo");
        // If a getter returns null, the nonNull wrapper throws at this point. The writer is then
        // left partway through an open object, with the earlier keys already emitted.
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentButtonNo());
        writer.name("PaymentButtonYes");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentButtonYes());
        writer.name("PaymentErrorTitle");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentErrorTitle());
        writer.name("PaymentReceiptSentTo");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentReceiptSentTo());
        writer.name("PaymentCardsTitle");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentCardsTitle());
        writer.name("PaymentReceiptTitle");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentReceiptTitle());
        writer.name("PaymentRedirectionTitle");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentRedirectionTitle());
        writer.name("PaymentRemaining");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentRemaining());
        writer.name("PaymentRemainingDate");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentRemainingDate());
        writer.name("PaymentThankYouSubTitle");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentThankYouSubTitle());
        writer.name("PaymentThankYouTitle");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentThankYouTitle());
        writer.name("PaymentDoneTitle");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentDoneTitle());
        writer.name("PaymentDoneSubTitle");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentDoneSubTitle());
        writer.name("PaymentWantToSaveTheCard");
        // The flag is written as a JSON string, not a boolean, which matches how fromJson reads
        // OnPaymentDoneFlag back.
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentWantToSaveTheCard());
        writer.name("OnPaymentDoneFlag");
        this.stringAdapter.toJson(writer, paymentMessages.getOnPaymentDoneFlag());
        writer.name("PaymentReceiptYesButton");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentReceiptYesButton());
        writer.name("PaymentReceiptNoButton");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentReceiptNoButton());
        writer.name("PaymentSendReceiptFailed");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentSendReceiptFailed());
        writer.name("PaymentSendReceiptAbort");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentSendReceiptAbort());
        writer.name("PaymentSaveCardNoButton");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentSaveCardNoButton());
        writer.name("PaymentSaveCardYesButton");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentSaveCardYesButton());
        writer.name("PaymentEmailFormat");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentEmailFormat());
        writer.name("PaymentWrongEmailFormatMessage");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentWrongEmailFormatMessage());
        writer.name("PaymentSaveNewCardTitle");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentSaveNewCardTitle());
        writer.name("PaymentNewCardTitle");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentNewCardTitle());
        writer.name("PaymentSavedCardsTitle");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentSavedCardsTitle());
        writer.name("PaymentSaveCardLimitReached");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentSaveCardLimitReached());
        writer.name("PaymentDeleteCardForReplace");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentDeleteCardForReplace());
        writer.name("PaymentReplaceCardButton");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentReplaceCardButton());
        writer.name("PaymentCancelButton");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentCancelButton());
        writer.name("PaymentTipTitle");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentTipTitle());
        writer.name("PaymentTipMessageEmailReceiptSent");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentTipMessageEmailReceiptSent());
        // This key and the two around it are written in the plain name-then-value form, even
        // though fromJson reads them through temporaries. The JSON shape is identical for every
        // field.
        writer.name("PaymentTipMessageSaveCardRejected");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentTipMessageSaveCardRejected());
        writer.name("PaymentTipMessageEmailReceiptChange");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentTipMessageEmailReceiptChange());
        writer.name("PaymentFinalTipMessage");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentFinalTipMessage());
        writer.name("PaymentReplaceCardSuccessful");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentReplaceCardSuccessful());
        writer.name("PaymentSaveCardReplaceFailed");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentSaveCardReplaceFailed());
        writer.name("PaymentSaveCardFailed");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentSaveCardFailed());
        writer.name("PaymentSaveCardSuccessful");
        this.stringAdapter.toJson(writer, paymentMessages.getPaymentSaveCardSuccessful());
        // Closes the object opened by beginObject, which lets the caller write the next sibling
        // value or finish the document.
        writer.endObject();
    }

    /**
     * Returns a fixed label that names only the model type. Printing the adapter, for example in a
     * log or an error message, never shows any of the message texts it carries.
     */
    @Override
    public String toString() {
        return "GeneratedJsonAdapter(PaymentMessages)";
    }
}
