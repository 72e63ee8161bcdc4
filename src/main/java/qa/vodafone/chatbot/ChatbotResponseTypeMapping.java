/*
 * Holds a lookup table from a ChatbotResponseType ordinal to a small case number, filled when the
 * class first loads, so a switch can branch on the entry for a value's ordinal. Each listed
 * constant gets a distinct number from 1 to 24, in the order assigned below. Because the index
 * comes from calling ordinal() at load time, the table stays correct if the enum's constants are
 * reordered.
 */
package qa.vodafone.chatbot;

import qa.vodafone.myvodafone.domain.entity.chatbot.ChatbotResponseType;

/**
 * Ordinal lookup table used by switches over {@link ChatbotResponseType}.
 */
public final class ChatbotResponseTypeMapping {
    /**
     * Sized to the enum's constant count, so every ordinal is a valid index. Int arrays start at
     * zero, so any constant not assigned below reads 0, a number none of these entries uses.
     */
    public static final int[] $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType = new int[ChatbotResponseType.values().length];

    static {
        // For example, an entry of 1 identifies BUTTONS_TEMPLATE and 24 identifies
        // RESUBMITTED_MSG. Any switch over this table matches on these exact numbers, so changing
        // one here means changing its matching case as well.
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.BUTTONS_TEMPLATE.ordinal()] = 1;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.BUBBLES_TEMPLATE.ordinal()] = 2;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.SUCCESS_RESPONSE_TEMPLATE.ordinal()] = 3;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.TOBI_ACTION.ordinal()] = 4;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.SIMPLE_BOT_INPUT_TEMPLATE.ordinal()] = 5;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.SIMPLE_USER_INPUT_TEMPLATE.ordinal()] = 6;
        // The two carousel kinds get separate numbers, 7 and 8, so a switch can treat them
        // differently.
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.CLICKABLETILECAROUSEL.ordinal()] = 7;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.NON_CLICKABLETILECAROUSEL.ordinal()] = 8;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.SHOW_DESCRIPTION_TEMPLATE.ordinal()] = 9;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.SHOWMORE_TEMPLATE.ordinal()] = 10;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.OPTIONS_TEMPLATE.ordinal()] = 11;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.GENERIC_TEMPLATE.ordinal()] = 12;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.EDUCATECUSTOMER_TEMPLATE.ordinal()] = 13;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.OFFERSGENERICCAROUSEL_TEMPLATE.ordinal()] = 14;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.NUMBERSELECTION_TEMPLATE.ordinal()] = 15;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.NONEDITABLEDROPDOWN_TEMPLATE.ordinal()] = 16;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.EDITABLEDROPDOWN_TEMPLATE.ordinal()] = 17;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.NONCLICKABLETILE_TEMPLATE.ordinal()] = 18;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.USERINPUTAMOUNTHOLDER_TEMPLATE.ordinal()] = 19;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.PAYMENTREDIRECTION_TEMPLATE.ordinal()] = 20;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.COLLAPSIBLEOPTIONS_TOPUP_TEMPLATE.ordinal()] = 21;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.LIVECHAT_REDIRECTION_TEMPLATE.ordinal()] = 22;
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.IGNORE.ordinal()] = 23;
        // The last assignment; the highest number equals the count of mapped constants, whatever
        // the enum's full size.
        $SwitchMap$qa$vodafone$myvodafone$domain$entity$chatbot$ChatbotResponseType[ChatbotResponseType.RESUBMITTED_MSG.ordinal()] = 24;
    }
}
