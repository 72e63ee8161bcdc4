/*
 * Holds the signed-in line's session: user, usage, bill, dashboard, authentication context, menus
 * and module eligibility, all read and written through sessionRepository. From the stored user,
 * bill and dashboard, getEokStates derives a list of Eok sub-sections, each with a normal or
 * warning state. The menu and eligibility builders combine the configured discover and
 * quick-access menu resources with the build version 10.4.7. They then filter by either the user's
 * eligible-menu-item list or the configured visibility rules, and store the result back in the
 * repository. resetUserInfo blanks every stored piece and rebuilds menus and eligibility for a
 * blank user. setAppModuleIdMap has to run before the eligible-item path, because that path
 * returns an empty map when no id map is stored.
 */
package app.domain.usecase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.lifecycle.MutableLiveData;
import app.domain.usecase.AnalyticsUseCase.AnalyticsTracker;
import app.network3.AppNetworkAuthenticator;
import app.data.repository.SessionRepositoryImpl;
import app.domain.repository.SessionRepository;
import presentation.home.EokViewModel;
import app.util.AppConfig;
import app.util.DeepLinkHelper;
import app.util.MenuVersionHelper;
import app.core.strings.GeneralKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;
import qa.vodafone.myvodafone.data.models.BillInfoResponse;
import qa.vodafone.myvodafone.data.models.DashboardResponse;
import qa.vodafone.myvodafone.data.models.EligibleMenuItem;
import qa.vodafone.myvodafone.data.models.MenuHomepageLocation;
import qa.vodafone.myvodafone.data.models.MenuResource;
import qa.vodafone.myvodafone.data.models.PromotionResponse;
import qa.vodafone.myvodafone.data.models.UsageResponse;
import qa.vodafone.myvodafone.data.models.UserAppModuleEligibility;
import qa.vodafone.myvodafone.data.models.UserMenuResource;
import qa.vodafone.myvodafone.data.models.UserMenuSectionResource;
import qa.vodafone.myvodafone.domain.entity.AppModule;
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext;
import qa.vodafone.myvodafone.domain.entity.EokSectionState;
import qa.vodafone.myvodafone.domain.entity.EokSubSectionEntity;
import qa.vodafone.myvodafone.domain.entity.EokSubSections;
import qa.vodafone.myvodafone.domain.entity.SegmentType;
import qa.vodafone.myvodafone.domain.entity.User;
import qa.vodafone.myvodafone.domain.entity.UserDetailed;
import qa.vodafone.myvodafone.domain.entity.UserType;

/**
 * Keeps no state of its own: every value lives in the repository, so two instances built on the
 * same repository see one session.
 */
public final class SessionUseCase {
    /**
     * The only place session values live; all getters and setters here delegate to it, and the
     * menu and eligibility builders write their results into it.
     */
    public final SessionRepository sessionRepository;

    public SessionUseCase(SessionRepository sessionRepository) {
        this.sessionRepository = sessionRepository;
    }

    /**
     * Only equality with NOT_LOGGED_IN is tested, so a null context, or any other value, counts as
     * logged in.
     */
    public final boolean isUserLoggedIn(AuthenticationContext authenticationContext) {
        return !isUserNotLoggedIn(authenticationContext);
    }

    /**
     * Reads the context from the repository on each call, so the answer follows
     * setAuthenticationContext and resetUserInfo immediately.
     */
    public final boolean isUserLoggedIn() {
        return !isUserNotLoggedIn(getAuthenticationContext());
    }

    // the other names the callers give these
    public final boolean hasLoggedInUser() {
        return isUserLoggedIn();
    }

    public final boolean isLoggedIn() {
        return isUserLoggedIn();
    }

    // The token that signs the session's requests; home's header login retry asks whether it still holds a session
    public final String getToken() {
        return app.network3.RequestSigner.INSTANCE.getToken();
    }

    /**
     * True when any non-null token is given and the stored context is not NOT_LOGGED_IN; the
     * token's content is not inspected.
     */
    public final boolean isValidToken(String token) {
        return token != null && isUserLoggedIn();
    }

    // A line logged in by the mobile network's header: its user, and its number as the current one
    public final void saveUser(User user) {
        // setCurrentMsisdn stores whatever getUserInfo holds as the primary user, so the user is
        // handed to the repository first.
        setUserInfo(user);
        setCurrentMsisdn(user.getMsisdn());
    }

    public final MutableLiveData<User> getUser() {
        return getUserInfo();
    }

    public final MutableLiveData<User> getUserLiveData() {
        return getUserInfo();
    }

    public final MutableLiveData<BillInfoResponse> getBillInfo() {
        return getUserBillingInfo();
    }

    /**
     * Rebuilt from the current stored values on every call; nothing is cached.
     */
    public final List<EokSubSectionEntity> getEOKStates() {
        return getEokStates();
    }

    public final boolean isUserNotLoggedIn(AuthenticationContext authenticationContext) {
        return authenticationContext == AuthenticationContext.NOT_LOGGED_IN;
    }

    public final void setUserInfo(User user) {
        this.sessionRepository.setUserInfo(user);
    }

    public final void storeUserUsage(UsageResponse usageResponse) {
        this.sessionRepository.storeUserUsage(usageResponse);
    }

    public final void storeBillingInfo(BillInfoResponse billInfoResponse) {
        this.sessionRepository.storeBillingInfo(billInfoResponse);
    }

    public final MutableLiveData<UsageResponse> getUsage() {
        return this.sessionRepository.getUsage();
    }

    public final void storeDashboardInfo(DashboardResponse dashboardResponse) {
        this.sessionRepository.storeDashboardInfo(dashboardResponse);
    }

    public final MutableLiveData<DashboardResponse> getDashboard() {
        return this.sessionRepository.getDashboard();
    }

    /**
     * The list is built fresh from the user, dashboard and bill values held now, and holds only
     * sections that apply. For a non-prepaid user allowed to view bills, it first adds outstanding
     * balance and then out of bundle. It then adds either flex (plus balance for prepaid) when
     * flex buckets exist, or else data, balance for prepaid, and calls. An empty list comes back
     * when there is no user, no bill rights and no dashboard.
     */
    public final List<EokSubSectionEntity> getEokStates() {
        List<EokSubSectionEntity> list = new ArrayList<>();
        User user = getUserInfo().getValue();
        UserType userType;
        // With no user the type stays null, and null is neither PREPAID nor FIXED, so the bill
        // block is skipped (currentUser is null too) while the dashboard block can still run.
        if (user != null) {
            userType = user.getUserType();
        } else {
            userType = null;
        }
        DashboardResponse dashBoard = getDashboard().getValue();
        BillInfoResponse billInfo = getUserBillingInfo().getValue();
        EokSectionState outstandingBalanceState = EokSectionState.SECTION_NOT_EXIST;
        EokSectionState outOfBundleState = EokSectionState.SECTION_NOT_EXIST;
        EokSectionState flexState = EokSectionState.SECTION_NOT_EXIST;
        // Read a second time from the same LiveData; the bill block needs a non-null user to ask
        // getViewBill.
        User currentUser = getUserInfo().getValue();
        // Both bill sections start as SECTION_NORMAL once this gate passes, so without billInfo
        // they are still added, in normal state and with null amounts.
        if (userType != UserType.PREPAID && currentUser != null && currentUser.getViewBill()) {
            outstandingBalanceState = EokSectionState.SECTION_NORMAL;
            outOfBundleState = EokSectionState.SECTION_NORMAL;
            EokSubSections outstandingBalanceSection = EokSubSections.OUTSTANDING_BALANCE;
            EokSubSections outOfBundleSection = EokSubSections.OUT_OF_BUNDLE;
            // warn when the bill is due within the next two days
            Calendar cal = Calendar.getInstance();
            // Field 5 is Calendar.DAY_OF_MONTH, so cal holds the current time plus two days,
            // compared below in epoch milliseconds.
            cal.add(5, 2);
            Double minimumAmount = null;
            Long dueDate = null;
            Double totalOutOfBundleAmount = null;
            if (billInfo != null) {
                double totalAmountToPay = billInfo.getTotalAmountToPay();
                Double minimum = billInfo.getMinimumAmount();
                // A missing minimum counts as 0, so any positive total with a due date can raise
                // the warning.
                double minimumAmountValue = minimum != null ? minimum.doubleValue() : 0.0d;
                // A due date of 0 or less is treated as unset and never warns. Because the test is
                // only "due before now plus two days", an overdue bill warns too. Example: total
                // 120, minimum 50, due tomorrow gives SECTION_WARNING carrying minimum 50 and that
                // due date; total 50, minimum 50 stays normal.
                if (totalAmountToPay > minimumAmountValue && billInfo.getDueBy() > 0) {
                    if (cal.getTimeInMillis() > billInfo.getDueBy()) {
                        outstandingBalanceState = EokSectionState.SECTION_WARNING;
                        minimumAmount = billInfo.getMinimumAmount();
                        dueDate = Long.valueOf(billInfo.getDueBy());
                    }
                }
                // The unbilled amount must be strictly above the section's warning amount; when it
                // is, it is carried as the section's value, and otherwise the value stays null.
                if (billInfo.getUnbilledAmount() > outOfBundleSection.getWarningAmount()) {
                    outOfBundleState = EokSectionState.SECTION_WARNING;
                    totalOutOfBundleAmount = Double.valueOf(billInfo.getUnbilledAmount());
                }
            }
            // The outstanding-balance entry takes four arguments (section, state, minimum, due
            // date); out of bundle takes three.
            list.add(new EokSubSectionEntity(outstandingBalanceSection, outstandingBalanceState, minimumAmount, dueDate));
            list.add(new EokSubSectionEntity(outOfBundleSection, outOfBundleState, totalOutOfBundleAmount));
        }
        // Set once a flex section is added; it makes the data, balance and calls block below skip,
        // so flex and data never appear together.
        boolean dashboardFlag = false;
        // Dashboard sections apply to every type except FIXED, including a null type.
        if (userType != UserType.FIXED && dashBoard != null) {
            DashboardResponse.Buckets flexBalance = dashBoard.getFlexBalance();
            if (flexBalance != null && !flexBalance.getBuckets().isEmpty()) {
                EokSubSections flexSection = EokSubSections.FLEX;
                // The warning amount is cast to int, which drops any fraction (2.9 becomes 2), and
                // checkFlex compares against that whole number.
                Pair<EokSectionState, Double> result = checkFlex(flexBalance.getBuckets(), (int) flexSection.getWarningAmount());
                list.add(new EokSubSectionEntity(flexSection, result.getFirst(), result.getSecond()));
                if (userType == UserType.PREPAID) {
                    DashboardResponse.CreditBalance creditBalance = dashBoard.getCreditBalance();
                    if (creditBalance != null) {
                        EokSubSections balanceSection = EokSubSections.BALANCE;
                        // Balance warns only when strictly below the warning amount; the amount is
                        // attached only in the warning case and is null when normal.
                        EokSectionState creditSectionState = creditBalance.getAmount() < balanceSection.getWarningAmount() ? EokSectionState.SECTION_WARNING : EokSectionState.SECTION_NORMAL;
                        list.add(new EokSubSectionEntity(balanceSection, creditSectionState, creditSectionState == EokSectionState.SECTION_WARNING ? Double.valueOf(creditBalance.getAmount()) : null));
                    }
                }
                dashboardFlag = true;
            }
            // Reached when the dashboard has no flex buckets, or only an empty list of them.
            if (!dashboardFlag) {
                DashboardResponse.Buckets data = dashBoard.getData();
                if (data != null && !data.getBuckets().isEmpty()) {
                    EokSubSections dataSection = EokSubSections.DATA;
                    Pair<EokSectionState, Double> result = checkData(data.getBuckets(), dataSection.getWarningAmount());
                    list.add(new EokSubSectionEntity(dataSection, result.getFirst(), result.getSecond()));
                }
                // Balance is checked whether or not a data section was added, so a prepaid user
                // with only a credit balance still gets one entry.
                if (userType == UserType.PREPAID) {
                    DashboardResponse.CreditBalance creditBalance2 = dashBoard.getCreditBalance();
                    if (creditBalance2 != null) {
                        EokSubSections balanceSection = EokSubSections.BALANCE;
                        EokSectionState creditSectionState = creditBalance2.getAmount() < balanceSection.getWarningAmount() ? EokSectionState.SECTION_WARNING : EokSectionState.SECTION_NORMAL;
                        list.add(new EokSubSectionEntity(balanceSection, creditSectionState, creditSectionState == EokSectionState.SECTION_WARNING ? Double.valueOf(creditBalance2.getAmount()) : null));
                    }
                }
                // Calls come last, so in this branch the order is data, balance, calls.
                DashboardResponse.Buckets calls = dashBoard.getCalls();
                if (calls != null && !calls.getBuckets().isEmpty()) {
                    EokSubSections callsSection = EokSubSections.CALLS;
                    Pair<EokSectionState, Double> result = checkCalls(calls.getBuckets(), callsSection.getWarningAmount());
                    list.add(new EokSubSectionEntity(callsSection, result.getFirst(), result.getSecond()));
                }
            }
        }
        return list;
    }

    /**
     * Returns on the first bucket whose amount is below d, carrying that one bucket's amount;
     * nothing is summed, and unlimited markers are not looked at. Buckets with a null amount are
     * skipped, and an empty list gives SECTION_NORMAL with null. Example: amounts 100, 20, 5 with
     * d = 30 give WARNING with 20.
     */
    public final Pair<EokSectionState, Double> checkCalls(List<DashboardResponse.Bucket> list, double d) {
        Double d2 = null;
        Iterator<DashboardResponse.Bucket> it = list.iterator();
        while (it.hasNext()) {
            Number amount = it.next().getAmount();
            if (amount != null) {
                double doubleValue = amount.doubleValue();
                if (doubleValue < d) {
                    return new Pair(EokSectionState.SECTION_WARNING, Double.valueOf(doubleValue));
                }
            }
        }
        return new Pair(EokSectionState.SECTION_NORMAL, d2);
    }

    /**
     * An unlimited marker on any bucket returns normal at once, even if earlier buckets were
     * already summed. Otherwise the non-null amounts are summed. The sum is truncated to int only
     * for the comparison: total 9.9 with i = 10 compares 9 < 10 and warns carrying 9.9; total 10.4
     * compares 10 < 10 and stays normal. When every amount is null, dashboardHasRecord stays false
     * and the result is normal.
     */
    public final Pair<EokSectionState, Double> checkFlex(List<DashboardResponse.Bucket> list, int i) {
        double totalAmount = 0.0d;
        boolean dashboardHasRecord = false;
        for (DashboardResponse.Bucket bucket : list) {
            String noWarningCommentKey = bucket.getNoWarningCommentKey();
            if (noWarningCommentKey != null && Intrinsics.areEqual(noWarningCommentKey, "usage.comment.unlimited")) {
                return new Pair(EokSectionState.SECTION_NORMAL, null);
            }
            Number amount = bucket.getAmount();
            if (amount != null) {
                totalAmount += amount.doubleValue();
                dashboardHasRecord = true;
            }
        }
        if (dashboardHasRecord && (int) totalAmount < i) {
            return new Pair(EokSectionState.SECTION_WARNING, Double.valueOf(totalAmount));
        }
        return new Pair(EokSectionState.SECTION_NORMAL, null);
    }

    /**
     * Same shape as checkFlex, except that each counted amount is first scaled by its unit factor
     * and the sum is compared as a double against d. A bucket counts only when it has an amount
     * and a unit key present in UNIT_LIST. Buckets with unknown units add nothing and do not set
     * dashboardHasRecord, so a list of only such buckets is normal.
     */
    public final Pair<EokSectionState, Double> checkData(List<DashboardResponse.Bucket> list, double d) {
        double totalAmount = 0.0d;
        boolean dashboardHasRecord = false;
        for (DashboardResponse.Bucket dashBoardData : list) {
            String noWarningCommentKey = dashBoardData.getNoWarningCommentKey();
            if (noWarningCommentKey != null && Intrinsics.areEqual(noWarningCommentKey, "usage.comment.unlimited")) {
                return new Pair(EokSectionState.SECTION_NORMAL, null);
            }
            if (dashBoardData.getAmount() != null && dashBoardData.getUnitTypeKey() != null
                    && EokViewModel.Companion.getUNIT_LIST().containsKey(dashBoardData.getUnitTypeKey())) {
                dashboardHasRecord = true;
                double data = dashBoardData.getAmount();
                // converts the bucket amount into a common unit
                Float floatInBytes = (Float) EokViewModel.Companion.getUNIT_LIST().get(dashBoardData.getUnitTypeKey());
                // Reached only when the key is present but maps to null; the amount is then
                // counted unscaled.
                if (floatInBytes == null) {
                    floatInBytes = Float.valueOf(1.0f);
                }
                totalAmount += data * floatInBytes.floatValue();
            }
        }
        if (dashboardHasRecord && totalAmount < d) {
            return new Pair(EokSectionState.SECTION_WARNING, Double.valueOf(totalAmount));
        }
        return new Pair(EokSectionState.SECTION_NORMAL, null);
    }

    /**
     * Order matters: the user held now is saved as primary before the number switches, so
     * getPrimaryValidUser can still return that user afterwards. With no user, nothing is stored
     * as primary, but the number is still set in the authenticator and the analytics tracker. The
     * tracker gets setMsisdn before onMsisdnChanged, so the change notice sees the new number.
     */
    public final void setCurrentMsisdn(String str) {
        User user = getUserInfo().getValue();
        if (user != null) {
            sessionRepository.storePrimaryUser(user);
        }
        AppNetworkAuthenticator.INSTANCE.setCurrentMsisdnValue(str);
        AnalyticsTracker.Companion.getInstance(SessionRepositoryImpl.Companion.getContext()).setMsisdn(str);
        AnalyticsTracker.Companion.getInstance(SessionRepositoryImpl.Companion.getContext()).onMsisdnChanged();
    }

    /**
     * A non-empty eligible-item list selects the server-driven menu; an empty list, a null list or
     * a null user falls back to the configured resources and their visibility rules. Either way
     * the stored menu is replaced outright, even by an empty list.
     */
    public final void setupMenuData(User user) {
        List<UserMenuSectionResource> list;
        if (user != null) {
            Collection eligibleItems = user.getEligibleMenuItems();
            if (eligibleItems != null && !eligibleItems.isEmpty()) {
                list = setupMenuFromUser(user);
            } else {
                list = setupMenuFromFile(user);
            }
        } else {
            list = setupMenuFromFile(user);
        }
        sessionRepository.setMenuDetails(list);
    }

    /**
     * Same choice as setupMenuData, with the same fallback; the stored eligibility map is replaced
     * by whichever map is built.
     */
    public final void setupAppModulesEligibility(User user) {
        Map<AppModule, UserAppModuleEligibility> map;
        if (user != null) {
            Collection eligibleItems = user.getEligibleMenuItems();
            if (eligibleItems != null && !eligibleItems.isEmpty()) {
                map = setupAppModulesEligibilityWithUserMenuItems(user);
            } else {
                map = setupAppModulesEligibilityWithMenu(user);
            }
        } else {
            map = setupAppModulesEligibilityWithMenu(user);
        }
        sessionRepository.setAppModulesEligibility(map);
    }

    /**
     * Builds discover sections first, then quick-access sections, each in configuration order.
     * Besides the maximum-version check, every section and every sub item must meet its minimum
     * version and match the user against its visibility list. A section is kept only when at least
     * one sub item survives.
     */
    public final List<UserMenuSectionResource> setupMenuFromFile(User user) {
        List<UserMenuSectionResource> arrayList = new ArrayList<>();
        // "10.4.7" splits into 10, 4 and 7; the size and numeric checks below would make the
        // method return an empty menu instead of throwing on a malformed build string.
        List<String> buildVersionParts = StringsKt.split("10.4.7", new String[]{"."}, false, 0);
        if (buildVersionParts.size() != 3) {
            return arrayList;
        }
        for (int index = 0; index <= 2; index++) {
            if (StringsKt.toIntOrNull(buildVersionParts.get(index)) == null) {
                return arrayList;
            }
        }
        // Either list may be null, and a null list adds no sections.
        List<MenuResource> discoverResources = AppConfig.Companion.getDiscoverMenuResources();
        List<MenuResource> quickAccessResources = AppConfig.Companion.getQuickAccessMenuResources();
        // hasUserInList tests the user against the detailed types that
        // getUserDetailedTypesFromList reads from a resource's visibility list; one instance
        // serves every check in this method.
        UserDetailed userDetailed = new UserDetailed();
        int buildMajorVersion = Integer.parseInt(buildVersionParts.get(0));
        int buildMinorVersion = Integer.parseInt(buildVersionParts.get(1));
        int buildPatchVersion = Integer.parseInt(buildVersionParts.get(2));
        if (discoverResources != null) {
            discover:
            for (MenuResource resource : discoverResources) {
                String minAppVersion = resource.getMinAppVersion();
                List<String> mapMinVersionParts;
                if (minAppVersion != null) {
                    mapMinVersionParts = StringsKt.split(minAppVersion, new String[]{"."}, false, 0);
                } else {
                    mapMinVersionParts = null;
                }
                String maxAppVersion = resource.getMaxAppVersion();
                List<String> mapMaxVersionParts;
                if (maxAppVersion != null) {
                    mapMaxVersionParts = StringsKt.split(maxAppVersion, new String[]{"."}, false, 0);
                } else {
                    mapMaxVersionParts = null;
                }
                // A maximum version counts only with exactly three parts; any other part count is
                // ignored, while three parts with a non-numeric one skip the whole resource.
                if (mapMaxVersionParts != null && mapMaxVersionParts.size() == 3) {
                    for (int index = 0; index <= 2; index++) {
                        if (StringsKt.toIntOrNull(mapMaxVersionParts.get(index)) == null) {
                            continue discover;
                        }
                    }
                    // isOutdated decides from the resource id, its maximum parts and the build
                    // parts; an outdated resource is dropped together with all its sub items.
                    if (MenuVersionHelper.instance.isOutdated(resource.getId(), mapMaxVersionParts, buildMajorVersion, buildMinorVersion, buildPatchVersion)) {
                        continue;
                    }
                }
                // A section can only be added inside this block, so a resource whose minimum
                // version is missing or not three parts never reaches the menu.
                if (mapMinVersionParts != null && mapMinVersionParts.size() == 3) {
                    for (int index = 0; index <= 2; index++) {
                        if (StringsKt.toIntOrNull(mapMinVersionParts.get(index)) == null) {
                            continue discover;
                        }
                    }
                    int minMajor = Integer.parseInt(mapMinVersionParts.get(0));
                    int minMinor = Integer.parseInt(mapMinVersionParts.get(1));
                    int minPatch = Integer.parseInt(mapMinVersionParts.get(2));
                    // the major version has to match, minor and patch have to be at least the minimum
                    boolean minVersionMet = minMajor == buildMajorVersion
                            && (buildMinorVersion > minMinor || (buildMinorVersion == minMinor && buildPatchVersion >= minPatch));
                    // Example with build 10.4.7: minimum 10.3.9 passes (minor 4 > 3), 10.4.8 fails
                    // (patch 7 < 8), and 9.0.0 fails because the majors differ.
                    if (!minVersionMet || !userDetailed.hasUserInList(user, userDetailed.getUserDetailedTypesFromList(resource.getVisibility()))) {
                        continue;
                    }
                    List<UserMenuResource> subResource = new ArrayList<>();
                    subItems:
                    for (MenuResource subMenuItem : resource.getSubItems()) {
                        String subMinAppVersion = subMenuItem.getMinAppVersion();
                        List<String> subMinVersionParts;
                        if (subMinAppVersion != null) {
                            subMinVersionParts = StringsKt.split(subMinAppVersion, new String[]{"."}, false, 0);
                        } else {
                            subMinVersionParts = null;
                        }
                        String subMaxAppVersion = subMenuItem.getMaxAppVersion();
                        List<String> subMaxVersionParts;
                        if (subMaxAppVersion != null) {
                            subMaxVersionParts = StringsKt.split(subMaxAppVersion, new String[]{"."}, false, 0);
                        } else {
                            subMaxVersionParts = null;
                        }
                        // Sub items follow the same maximum-version rules as their parent; a
                        // malformed one skips only that sub item.
                        if (subMaxVersionParts != null && subMaxVersionParts.size() == 3) {
                            for (int index = 0; index <= 2; index++) {
                                if (StringsKt.toIntOrNull(subMaxVersionParts.get(index)) == null) {
                                    continue subItems;
                                }
                            }
                            if (MenuVersionHelper.instance.isOutdated(subMenuItem.getId(), subMaxVersionParts, buildMajorVersion, buildMinorVersion, buildPatchVersion)) {
                                continue;
                            }
                        }
                        // As with sections, a sub item with no three-part minimum version is never
                        // added.
                        if (subMinVersionParts != null && subMinVersionParts.size() == 3) {
                            for (int index = 0; index <= 2; index++) {
                                if (StringsKt.toIntOrNull(subMinVersionParts.get(index)) == null) {
                                    continue subItems;
                                }
                            }
                            int itemMajor = Integer.parseInt(subMinVersionParts.get(0));
                            int itemMinor = Integer.parseInt(subMinVersionParts.get(1));
                            int itemPatch = Integer.parseInt(subMinVersionParts.get(2));
                            boolean itemVersionMet = buildMajorVersion == itemMajor
                                    && (buildMinorVersion > itemMinor || (buildMinorVersion == itemMinor && buildPatchVersion >= itemPatch));
                            // Only title, icon name, module name and module parameters are carried
                            // into the user-facing item.
                            if (itemVersionMet && userDetailed.hasUserInList(user, userDetailed.getUserDetailedTypesFromList(subMenuItem.getVisibility()))) {
                                subResource.add(new UserMenuResource(subMenuItem.getTitle(), subMenuItem.getIconName(), subMenuItem.getModuleName(), subMenuItem.getModuleParams()));
                            }
                        }
                    }
                    // A section whose sub items were all filtered out is left out entirely;
                    // location is DISCOVERMENU, and the two trailing arguments are 0.
                    if (!subResource.isEmpty()) {
                        arrayList.add(new UserMenuSectionResource(resource.getTitle(), MenuHomepageLocation.DISCOVERMENU, subResource, 0, 0));
                    }
                }
            }
        }
        // Repeats the discover rules for quick-access resources; sections found here come after
        // all discover sections and carry QUICKACCESSMENU.
        if (quickAccessResources != null) {
            quickAccess:
            for (MenuResource resource2 : quickAccessResources) {
                String minAppVersion = resource2.getMinAppVersion();
                List<String> minVersionParts;
                if (minAppVersion != null) {
                    minVersionParts = StringsKt.split(minAppVersion, new String[]{"."}, false, 0);
                } else {
                    minVersionParts = null;
                }
                String maxAppVersion = resource2.getMaxAppVersion();
                List<String> maxVersionParts;
                if (maxAppVersion != null) {
                    maxVersionParts = StringsKt.split(maxAppVersion, new String[]{"."}, false, 0);
                } else {
                    maxVersionParts = null;
                }
                // Same maximum-version handling as the discover loop: malformed skips the
                // resource, outdated drops it.
                if (maxVersionParts != null && maxVersionParts.size() == 3) {
                    for (int index = 0; index <= 2; index++) {
                        if (StringsKt.toIntOrNull(maxVersionParts.get(index)) == null) {
                            continue quickAccess;
                        }
                    }
                    if (MenuVersionHelper.instance.isOutdated(resource2.getId(), maxVersionParts, buildMajorVersion, buildMinorVersion, buildPatchVersion)) {
                        continue;
                    }
                }
                // Same minimum-version and visibility gate as the discover loop; a resource
                // lacking a three-part minimum is left out.
                if (minVersionParts != null && minVersionParts.size() == 3) {
                    for (int index = 0; index <= 2; index++) {
                        if (StringsKt.toIntOrNull(minVersionParts.get(index)) == null) {
                            continue quickAccess;
                        }
                    }
                    int minMajor2 = Integer.parseInt(minVersionParts.get(0));
                    int minMinor2 = Integer.parseInt(minVersionParts.get(1));
                    int minPatch2 = Integer.parseInt(minVersionParts.get(2));
                    boolean minVersionMet = minMajor2 == buildMajorVersion
                            && (buildMinorVersion > minMinor2 || (buildMinorVersion == minMinor2 && buildPatchVersion >= minPatch2));
                    if (!minVersionMet || !userDetailed.hasUserInList(user, userDetailed.getUserDetailedTypesFromList(resource2.getVisibility()))) {
                        continue;
                    }
                    List<UserMenuResource> subResource3 = new ArrayList<>();
                    subItems:
                    for (MenuResource subMenuItem3 : resource2.getSubItems()) {
                        String subMinAppVersion = subMenuItem3.getMinAppVersion();
                        List<String> subMinVersionParts;
                        if (subMinAppVersion != null) {
                            subMinVersionParts = StringsKt.split(subMinAppVersion, new String[]{"."}, false, 0);
                        } else {
                            subMinVersionParts = null;
                        }
                        String subMaxAppVersion = subMenuItem3.getMaxAppVersion();
                        List<String> subMaxVersionParts;
                        if (subMaxAppVersion != null) {
                            subMaxVersionParts = StringsKt.split(subMaxAppVersion, new String[]{"."}, false, 0);
                        } else {
                            subMaxVersionParts = null;
                        }
                        if (subMaxVersionParts != null && subMaxVersionParts.size() == 3) {
                            for (int index = 0; index <= 2; index++) {
                                if (StringsKt.toIntOrNull(subMaxVersionParts.get(index)) == null) {
                                    continue subItems;
                                }
                            }
                            if (MenuVersionHelper.instance.isOutdated(subMenuItem3.getId(), subMaxVersionParts, buildMajorVersion, buildMinorVersion, buildPatchVersion)) {
                                continue;
                            }
                        }
                        // A sub item lacking a three-part minimum version is skipped, exactly as
                        // in the discover loop.
                        if (subMinVersionParts != null && subMinVersionParts.size() == 3) {
                            for (int index = 0; index <= 2; index++) {
                                if (StringsKt.toIntOrNull(subMinVersionParts.get(index)) == null) {
                                    continue subItems;
                                }
                            }
                            int itemMajor = Integer.parseInt(subMinVersionParts.get(0));
                            int itemMinor = Integer.parseInt(subMinVersionParts.get(1));
                            int itemPatch = Integer.parseInt(subMinVersionParts.get(2));
                            boolean itemVersionMet = buildMajorVersion == itemMajor
                                    && (buildMinorVersion > itemMinor || (buildMinorVersion == itemMinor && buildPatchVersion >= itemPatch));
                            if (itemVersionMet && userDetailed.hasUserInList(user, userDetailed.getUserDetailedTypesFromList(subMenuItem3.getVisibility()))) {
                                subResource3.add(new UserMenuResource(subMenuItem3.getTitle(), subMenuItem3.getIconName(), subMenuItem3.getModuleName(), subMenuItem3.getModuleParams()));
                            }
                        }
                    }
                    // Empty sections are dropped here as well.
                    if (!subResource3.isEmpty()) {
                        arrayList.add(new UserMenuSectionResource(resource2.getTitle(), MenuHomepageLocation.QUICKACCESSMENU, subResource3, 0, 0));
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Server-driven menu: items are kept when an eligible-item entry with the same id has
     * visibility true, and maximum versions still filter out outdated entries. Minimum versions
     * and configured visibility rules are not consulted. Discover sections come first, then quick
     * access.
     */
    public final List<UserMenuSectionResource> setupMenuFromUser(User user) {
        // No format guard here; the constant always gives three numeric parts, 10, 4 and 7.
        List<String> buildVersionParts = StringsKt.split("10.4.7", new String[]{"."}, false, 0);
        int buildMajorVersion = Integer.parseInt(buildVersionParts.get(0));
        int buildMinorVersion = Integer.parseInt(buildVersionParts.get(1));
        int buildPatchVerion = Integer.parseInt(buildVersionParts.get(2));
        List<UserMenuSectionResource> resources = new ArrayList<>();
        // setupMenuData calls this only with a non-empty list; if the list were null, no sub item
        // and no parent would count as eligible.
        List<EligibleMenuItem> eligibleMenuItems = user.getEligibleMenuItems();
        List<MenuResource> discoverResources = AppConfig.Companion.getDiscoverMenuResources();
        List<MenuResource> quickAccessResources = AppConfig.Companion.getQuickAccessMenuResources();
        if (discoverResources != null) {
            discover:
            for (MenuResource resource : discoverResources) {
                String maxAppVersion = resource.getMaxAppVersion();
                List<String> maxVersionParts;
                if (maxAppVersion != null) {
                    maxVersionParts = StringsKt.split(maxAppVersion, new String[]{"."}, false, 0);
                } else {
                    maxVersionParts = null;
                }
                // Three numeric parts feed isOutdated; three parts with a non-numeric one skip the
                // resource, and any other part count is ignored.
                if (maxVersionParts != null && maxVersionParts.size() == 3) {
                    for (int i = 0; i <= 2; i++) {
                        if (StringsKt.toIntOrNull(maxVersionParts.get(i)) == null) {
                            continue discover;
                        }
                    }
                    if (MenuVersionHelper.instance.isOutdated(resource.getId(), maxVersionParts, buildMajorVersion, buildMinorVersion, buildPatchVerion)) {
                        continue;
                    }
                }
                List<UserMenuResource> subResource = new ArrayList<>();
                List<MenuResource> subItems = resource.getSubItems();
                // A null or empty sub-item list leaves subResource empty, so only the parent's own
                // eligibility decides below.
                if (subItems != null && !subItems.isEmpty()) {
                    subLoop:
                    for (MenuResource subMenuItem : resource.getSubItems()) {
                        String subMaxAppVersion = subMenuItem.getMaxAppVersion();
                        List<String> subMaxVersionParts;
                        if (subMaxAppVersion != null) {
                            subMaxVersionParts = StringsKt.split(subMaxAppVersion, new String[]{"."}, false, 0);
                        } else {
                            subMaxVersionParts = null;
                        }
                        if (subMaxVersionParts != null && subMaxVersionParts.size() == 3) {
                            for (int i = 0; i <= 2; i++) {
                                if (StringsKt.toIntOrNull(subMaxVersionParts.get(i)) == null) {
                                    continue subLoop;
                                }
                            }
                            if (MenuVersionHelper.instance.isOutdated(subMenuItem.getId(), subMaxVersionParts, buildMajorVersion, buildMinorVersion, buildPatchVerion)) {
                                continue;
                            }
                        }
                        if (eligibleMenuItems != null) {
                            boolean isSubItemEligible = false;
                            for (EligibleMenuItem eligibleMenuItem : eligibleMenuItems) {
                                // Any entry with a matching id and visibility true is enough;
                                // entries with the id but visibility false are passed over, not
                                // treated as a veto.
                                if (eligibleMenuItem.getId() == subMenuItem.getId() && eligibleMenuItem.getVisibility()) {
                                    isSubItemEligible = true;
                                    break;
                                }
                            }
                            if (isSubItemEligible) {
                                subResource.add(new UserMenuResource(subMenuItem.getTitle(), subMenuItem.getIconName(), subMenuItem.getModuleName(), subMenuItem.getModuleParams()));
                            }
                        }
                    }
                }
                // Example: resource 5 with sub items 51 and 52. An eligible list holding only 52
                // (visible) gives a section with 52. A list holding only 5 gives a section with no
                // sub items. A list with neither skips the resource.
                if (subResource.isEmpty()) {
                    boolean isResourceEligible = false;
                    if (eligibleMenuItems != null) {
                        for (EligibleMenuItem eligibleMenuItem : eligibleMenuItems) {
                            if (eligibleMenuItem.getId() == resource.getId() && eligibleMenuItem.getVisibility()) {
                                isResourceEligible = true;
                                break;
                            }
                        }
                    }
                    if (!isResourceEligible) {
                        continue;
                    }
                }
                // Unlike the file-driven menu, a section can be stored here with an empty sub-item
                // list when the parent itself is eligible.
                resources.add(new UserMenuSectionResource(resource.getTitle(), MenuHomepageLocation.DISCOVERMENU, subResource, 0, 0));
            }
        }
        if (quickAccessResources != null) {
            // Unlike the discover loop, the parent's own maximum version is not checked here; only
            // its sub items are filtered by version.
            for (MenuResource resource2 : quickAccessResources) {
                List<UserMenuResource> subResource2 = new ArrayList<>();
                List<MenuResource> subItems2 = resource2.getSubItems();
                if (subItems2 != null && !subItems2.isEmpty()) {
                    subLoop:
                    for (MenuResource subMenuItem2 : resource2.getSubItems()) {
                        String subMaxAppVersion = subMenuItem2.getMaxAppVersion();
                        List<String> maxAppVersion3;
                        if (subMaxAppVersion != null) {
                            maxAppVersion3 = StringsKt.split(subMaxAppVersion, new String[]{"."}, false, 0);
                        } else {
                            maxAppVersion3 = null;
                        }
                        // Same maximum-version rule for each quick-access sub item: malformed
                        // skips it, outdated drops it.
                        if (maxAppVersion3 != null && maxAppVersion3.size() == 3) {
                            for (int i2 = 0; i2 <= 2; i2++) {
                                if (StringsKt.toIntOrNull(maxAppVersion3.get(i2)) == null) {
                                    continue subLoop;
                                }
                            }
                            if (MenuVersionHelper.instance.isOutdated(subMenuItem2.getId(), maxAppVersion3, buildMajorVersion, buildMinorVersion, buildPatchVerion)) {
                                continue;
                            }
                        }
                        if (eligibleMenuItems != null) {
                            boolean isSubItemEligible = false;
                            for (EligibleMenuItem eligibleMenuItem : eligibleMenuItems) {
                                if (eligibleMenuItem.getId() == subMenuItem2.getId() && eligibleMenuItem.getVisibility()) {
                                    isSubItemEligible = true;
                                    break;
                                }
                            }
                            if (isSubItemEligible) {
                                subResource2.add(new UserMenuResource(subMenuItem2.getTitle(), subMenuItem2.getIconName(), subMenuItem2.getModuleName(), subMenuItem2.getModuleParams()));
                            }
                        }
                    }
                }
                // Same fallback as the discover loop: with no eligible sub items, the parent must
                // be listed and visible itself.
                if (subResource2.isEmpty()) {
                    boolean isResourceEligible = false;
                    if (eligibleMenuItems != null) {
                        for (EligibleMenuItem eligibleMenuItem : eligibleMenuItems) {
                            if (eligibleMenuItem.getId() == resource2.getId() && eligibleMenuItem.getVisibility()) {
                                isResourceEligible = true;
                                break;
                            }
                        }
                    }
                    if (!isResourceEligible) {
                        continue;
                    }
                }
                resources.add(new UserMenuSectionResource(resource2.getTitle(), MenuHomepageLocation.QUICKACCESSMENU, subResource2, 0, 0));
            }
        }
        return resources;
    }

    public final List<UserMenuSectionResource> getMenuDetails() {
        return this.sessionRepository.getMenuDetails();
    }

    public final MutableLiveData<User> getUserInfo() {
        return this.sessionRepository.getUserInfo();
    }

    /**
     * Prefers the user saved by setCurrentMsisdn and falls back to the current user; returns null
     * when neither is stored.
     */
    public final User getPrimaryValidUser() {
        User value = this.sessionRepository.getPrimaryUser();
        if (value == null) {
            value = getUserInfo().getValue();
        }
        return value;
    }

    public final MutableLiveData<BillInfoResponse> getUserBillingInfo() {
        return this.sessionRepository.getUserBillingInfo();
    }

    /**
     * Eligibility from configuration alone. Each module in the available-modules map gets an
     * entry: availability is whether the user matches its type list, and hardLogin is whether the
     * user matches its hard-login list. Modules missing from the available map get no entry, which
     * isAppModuleEligible reads as not eligible. The LinkedHashMap keeps configuration order.
     */
    public final Map<AppModule, UserAppModuleEligibility> setupAppModulesEligibilityWithMenu(User user) {
        Map<AppModule, UserAppModuleEligibility> appModulesListMap = new LinkedHashMap<>();
        Map<AppModule, List<UserDetailed.UserDetailedType>> authorizedUsersOnly = AppConfig.Companion.getHardLoginAppModules();
        Map<AppModule, List<UserDetailed.UserDetailedType>> availableModules = AppConfig.Companion.getAvailableAppModules();
        UserDetailed userDetailed = new UserDetailed();
        for (Map.Entry<AppModule, List<UserDetailed.UserDetailedType>> entry : availableModules.entrySet()) {
            AppModule appModule = entry.getKey();
            List<UserDetailed.UserDetailedType> userTypeList = entry.getValue();
            boolean availability = userDetailed.hasUserInList(user, userTypeList);
            List<UserDetailed.UserDetailedType> hardLoginTypes = authorizedUsersOnly.get(appModule);
            // A module with no hard-login list is tested against an empty list, so it still gets
            // an entry.
            if (hardLoginTypes == null) {
                hardLoginTypes = CollectionsKt.emptyList();
            }
            boolean hardLogin = userDetailed.hasUserInList(user, hardLoginTypes);
            appModulesListMap.put(appModule, new UserAppModuleEligibility(availability, hardLogin));
        }
        return appModulesListMap;
    }

    /**
     * Eligibility from the server's eligible items. Each item's id is turned into a module through
     * the stored id map. Availability is copied from the item, and hardLogin is whether the user
     * matches the hard-login list of the first configured resource with that id. With no stored id
     * map the result is an empty map.
     */
    public final Map<AppModule, UserAppModuleEligibility> setupAppModulesEligibilityWithUserMenuItems(User user) {
        List<EligibleMenuItem> eligibleMenuItems = user.getEligibleMenuItems();
        // Throws when the list is null; setupAppModulesEligibility only calls this with a
        // non-empty list.
        Intrinsics.checkNotNull(eligibleMenuItems);
        Map<AppModule, UserAppModuleEligibility> appModulesListMap = new LinkedHashMap<>();
        // Filled by setAppModuleIdMap; if that has not run, every module except usage and bill
        // limit ends up not eligible.
        Map<Integer, AppModule> idMap = this.sessionRepository.getAppModuleIdMap();
        if (idMap != null) {
            UserDetailed userDetailed = new UserDetailed();
            List<MenuResource> discoverResources = AppConfig.Companion.getDiscoverMenuResources();
            List<MenuResource> quickAccessResources = AppConfig.Companion.getQuickAccessMenuResources();
            List<String> buildVersionParts = StringsKt.split("10.4.7", new String[]{"."}, false, 0);
            int buildMajorVersion = Integer.parseInt(buildVersionParts.get(0));
            int buildMinorVersion = Integer.parseInt(buildVersionParts.get(1));
            int buildPatchVersion = Integer.parseInt(buildVersionParts.get(2));
            for (EligibleMenuItem eligibleMenuItem : eligibleMenuItems) {
                AppModule moduleVisibility = idMap.get(eligibleMenuItem.getId());
                if (moduleVisibility == null) {
                    moduleVisibility = AppModule.MOD_NO_MODE;
                }
                // Ids missing from the map and ids mapped to MOD_NO_MODE are both skipped, so they
                // add no entry.
                if (moduleVisibility == AppModule.MOD_NO_MODE) {
                    continue;
                }
                boolean hasUserInList;
                hardLoginResolved:
                {
                    List<UserDetailed.UserDetailedType> hardLoginTypes;
                    hardLoginTypesFound:
                    {
                        if (discoverResources != null) {
                            for (MenuResource resource : discoverResources) {
                                // A top-level discover match is checked before that resource's sub
                                // items, and the resource's own maximum version is not tested
                                // here.
                                if (resource.getId() == eligibleMenuItem.getId()) {
                                    hasUserInList = userDetailed.hasUserInList(user, userDetailed.getUserDetailedTypesFromList(resource.getHardLogin()));
                                    break hardLoginResolved;
                                }
                                // Outdated or malformed sub items are skipped, so an id found only
                                // on such a sub item falls through to the quick-access search or,
                                // failing that, to false.
                                subLoop:
                                for (MenuResource subItem : resource.getSubItems()) {
                                    String maxAppVersion = subItem.getMaxAppVersion();
                                    List<String> maxAppVersion2;
                                    if (maxAppVersion != null) {
                                        maxAppVersion2 = StringsKt.split(maxAppVersion, new String[]{"."}, false, 0);
                                    } else {
                                        maxAppVersion2 = null;
                                    }
                                    if (maxAppVersion2 != null && maxAppVersion2.size() == 3) {
                                        for (int i = 0; i <= 2; i++) {
                                            if (StringsKt.toIntOrNull(maxAppVersion2.get(i)) == null) {
                                                continue subLoop;
                                            }
                                        }
                                        if (MenuVersionHelper.instance.isOutdated(subItem.getId(), maxAppVersion2, buildMajorVersion, buildMinorVersion, buildPatchVersion)) {
                                            continue;
                                        }
                                    }
                                    if (subItem.getId() == eligibleMenuItem.getId()) {
                                        hardLoginTypes = userDetailed.getUserDetailedTypesFromList(subItem.getHardLogin());
                                        break hardLoginTypesFound;
                                    }
                                }
                            }
                        }
                        // Searched only when no discover resource or sub item matched.
                        if (quickAccessResources != null) {
                            for (MenuResource resource2 : quickAccessResources) {
                                if (resource2.getId() == eligibleMenuItem.getId()) {
                                    hardLoginTypes = userDetailed.getUserDetailedTypesFromList(resource2.getHardLogin());
                                    break hardLoginTypesFound;
                                }
                                subLoop:
                                for (MenuResource subItem2 : resource2.getSubItems()) {
                                    String maxAppVersion = subItem2.getMaxAppVersion();
                                    List<String> maxAppVersion3;
                                    if (maxAppVersion != null) {
                                        maxAppVersion3 = StringsKt.split(maxAppVersion, new String[]{"."}, false, 0);
                                    } else {
                                        maxAppVersion3 = null;
                                    }
                                    if (maxAppVersion3 != null && maxAppVersion3.size() == 3) {
                                        for (int i = 0; i <= 2; i++) {
                                            if (StringsKt.toIntOrNull(maxAppVersion3.get(i)) == null) {
                                                continue subLoop;
                                            }
                                        }
                                        if (MenuVersionHelper.instance.isOutdated(subItem2.getId(), maxAppVersion3, buildMajorVersion, buildMinorVersion, buildPatchVersion)) {
                                            continue;
                                        }
                                    }
                                    if (subItem2.getId() == eligibleMenuItem.getId()) {
                                        hasUserInList = userDetailed.hasUserInList(user, userDetailed.getUserDetailedTypesFromList(subItem2.getHardLogin()));
                                        break hardLoginResolved;
                                    }
                                }
                            }
                        }
                        // No configured resource has this id: the module still gets an entry with
                        // the server's availability, but without hard login.
                        hasUserInList = false;
                        break hardLoginResolved;
                    }
                    // Reached only through break hardLoginTypesFound, from a discover sub item or
                    // a quick-access top-level match.
                    hasUserInList = userDetailed.hasUserInList(user, hardLoginTypes);
                }
                // If two eligible items map to the same module, the later one replaces the earlier
                // entry.
                appModulesListMap.put(moduleVisibility, new UserAppModuleEligibility(eligibleMenuItem.getAvailability(), hasUserInList));
            }
        }
        return appModulesListMap;
    }

    /**
     * Null until one of the setup methods has stored a map; both checks below read null as not
     * eligible and not sensitive.
     */
    public final Map<AppModule, UserAppModuleEligibility> getAppModuleEligibility() {
        return this.sessionRepository.getAppModuleEligibility();
    }

    public final void setUserPromotions(List<PromotionResponse> list) {
        this.sessionRepository.setUserPromotions(list);
    }

    /**
     * For every other module, eligibility needs an entry whose availability is true; a missing map
     * or a missing entry gives false.
     */
    public final boolean isAppModuleEligible(AppModule appModule) {
        Map<AppModule, UserAppModuleEligibility> map = getAppModuleEligibility();
        boolean eligible = true;
        // usage and bill limit are always reachable
        if (appModule != AppModule.MOD_USAGE && appModule != AppModule.MOD_BILL_LIMIT) {
            if (map != null) {
                UserAppModuleEligibility eligibility = map.get(appModule);
                if (eligibility == null || !eligibility.getAvailability()) {
                    eligible = false;
                }
            } else {
                eligible = false;
            }
        }
        if (!eligible) {
            String message = "Deeplink " + appModule.name() + " is not eligible for user.";
        }
        return eligible;
    }

    /**
     * MOD_ACCOUNTS always counts as sensitive; any other module is sensitive only when its entry
     * has hardLogin true, and a missing map or entry gives false.
     */
    public final boolean isAppModuleSensitiveItem(AppModule appModule) {
        Map<AppModule, UserAppModuleEligibility> map = getAppModuleEligibility();
        boolean sensitive = true;
        if (appModule != AppModule.MOD_ACCOUNTS) {
            if (map != null) {
                UserAppModuleEligibility eligibility = map.get(appModule);
                if (eligibility == null || !eligibility.getHardLogin()) {
                    sensitive = false;
                }
            } else {
                sensitive = false;
            }
        }
        User value = getUserInfo().getValue();
        if (sensitive) {
            new StringBuilder().append("Deeplink ").append(appModule).append(" is a sensitive item for ")
                    .append(value != null ? value.getUserType() : null).append(" ")
                    .append(value != null ? value.getSegmentType() : null).toString();
        }
        return sensitive;
    }

    public final void setAuthenticationContext(AuthenticationContext authenticationContext) {
        this.sessionRepository.setAuthenticationContext(authenticationContext);
    }

    public final AuthenticationContext getAuthenticationContext() {
        return this.sessionRepository.getAuthenticationContext();
    }

    /**
     * Unlike setCurrentMsisdn, no primary user is stored, so getPrimaryValidUser can still return
     * the user saved before.
     */
    public final void resetCurrentMsisdn() {
        AppNetworkAuthenticator.INSTANCE.setCurrentMsisdnValue(GeneralKt.empty(StringCompanionObject.INSTANCE));
        AnalyticsTracker.Companion.getInstance(SessionRepositoryImpl.Companion.getContext()).setMsisdn(GeneralKt.empty(StringCompanionObject.INSTANCE));
        AnalyticsTracker.Companion.getInstance(SessionRepositoryImpl.Companion.getContext()).onMsisdnChanged();
    }

    /** No line's dashboard is stored (a log out, or another line becoming the session's). */
    public final void dropDashboard() {
        storeDashboardInfo(new DashboardResponse(null, null, null, null, null, null, null, null, null, null, null));
    }

    /**
     * Puts every stored piece into its logged-out form: blank user, dashboard, bill, NOT_LOGGED_IN
     * context and number. Menus and eligibility are then rebuilt for the blank user, and the
     * session and Oag tokens are reset. setUserInfo runs before the rebuild, so both setup methods
     * receive the same blank user that is now stored. Once the context is set, isUserLoggedIn and
     * isValidToken return false.
     */
    public final void resetUserInfo() {
        User user = new User(GeneralKt.empty(StringCompanionObject.INSTANCE), GeneralKt.empty(StringCompanionObject.INSTANCE),
                GeneralKt.empty(StringCompanionObject.INSTANCE), UserType.UNKNOWN, false, SegmentType.UNKNOWN,
                GeneralKt.empty(StringCompanionObject.INSTANCE), GeneralKt.empty(StringCompanionObject.INSTANCE),
                GeneralKt.empty(StringCompanionObject.INSTANCE), GeneralKt.empty(StringCompanionObject.INSTANCE), false,
                GeneralKt.empty(StringCompanionObject.INSTANCE), null, null, null, null, null, null);
        setUserInfo(user);
        dropDashboard();
        storeBillingInfo(new BillInfoResponse(GeneralKt.empty(StringCompanionObject.INSTANCE), null, 0, 0.0d, 0L, 0.0d, 0.0d, 0.0d, 0.0d, Double.valueOf(0.0d), null));
        setAuthenticationContext(AuthenticationContext.NOT_LOGGED_IN);
        // resetCurrentMsisdn, not setCurrentMsisdn, is used, so the blank user is never saved as
        // the primary user.
        resetCurrentMsisdn();
        setupAppModulesEligibility(user);
        setupMenuData(user);
        AppNetworkAuthenticator.INSTANCE.resetSessionToken();
        AppNetworkAuthenticator.INSTANCE.setCurrentOagTokenValue(GeneralKt.empty(StringCompanionObject.INSTANCE));
    }

    /**
     * Builds the map from menu item id to app module that
     * setupAppModulesEligibilityWithUserMenuItems reads, then stores it. Every top-level resource
     * is mapped, while a sub item is mapped only when isOutdated passes for its id against the
     * parent's maximum version. Quick-access entries are added after discover entries, so an id
     * present in both ends up with its quick-access module.
     */
    public final void setAppModuleIdMap() {
        List<MenuResource> discoverResources = AppConfig.Companion.getDiscoverMenuResources();
        List<MenuResource> quickAccessResources = AppConfig.Companion.getQuickAccessMenuResources();
        Map<Integer, AppModule> itemModuleMap = new LinkedHashMap<>();
        List<String> buildVersionParts = StringsKt.split("10.4.7", new String[]{"."}, false, 0);
        int buildMajorVersion = Integer.parseInt(buildVersionParts.get(0));
        int buildMinorVersion = Integer.parseInt(buildVersionParts.get(1));
        int buildPatchVersion = Integer.parseInt(buildVersionParts.get(2));
        if (discoverResources != null) {
            for (MenuResource item : discoverResources) {
                DeepLinkHelper itemHelper = new DeepLinkHelper();
                String moduleName = item.getModuleName();
                if (moduleName == null) {
                    // A missing module name becomes "" so getAppModuleByName always receives a
                    // string; the module it returns for that is decided by DeepLinkHelper.
                    moduleName = "";
                }
                itemModuleMap.put(item.getId(), itemHelper.getAppModuleByName(moduleName));
                subLoop:
                for (MenuResource subItem : item.getSubItems()) {
                    // the parent's maximum version is checked for its sub items
                    String maxAppVersion = item.getMaxAppVersion();
                    List<String> maxVersionParts;
                    if (maxAppVersion != null) {
                        maxVersionParts = StringsKt.split(maxAppVersion, new String[]{"."}, false, 0);
                    } else {
                        maxVersionParts = null;
                    }
                    // A parent maximum version that is malformed skips each sub item in turn,
                    // while the parent itself has already been mapped above.
                    if (maxVersionParts != null && maxVersionParts.size() == 3) {
                        for (int i = 0; i <= 2; i++) {
                            if (StringsKt.toIntOrNull(maxVersionParts.get(i)) == null) {
                                continue subLoop;
                            }
                        }
                        if (MenuVersionHelper.instance.isOutdated(subItem.getId(), maxVersionParts, buildMajorVersion, buildMinorVersion, buildPatchVersion)) {
                            continue;
                        }
                    }
                    String subModuleName = subItem.getModuleName();
                    if (subModuleName == null) {
                        subModuleName = "";
                    }
                    // A sub item with the same id as an earlier entry replaces that entry's
                    // module.
                    itemModuleMap.put(subItem.getId(), itemHelper.getAppModuleByName(subModuleName));
                }
            }
        }
        if (quickAccessResources != null) {
            for (MenuResource item2 : quickAccessResources) {
                DeepLinkHelper itemHelper2 = new DeepLinkHelper();
                String moduleName = item2.getModuleName();
                if (moduleName == null) {
                    moduleName = "";
                }
                // Same rules as the discover loop; because it runs later, its puts win for ids
                // shared with discover items.
                itemModuleMap.put(item2.getId(), itemHelper2.getAppModuleByName(moduleName));
                subLoop:
                for (MenuResource subItem : item2.getSubItems()) {
                    String maxAppVersion = item2.getMaxAppVersion();
                    List<String> maxVersionParts;
                    if (maxAppVersion != null) {
                        maxVersionParts = StringsKt.split(maxAppVersion, new String[]{"."}, false, 0);
                    } else {
                        maxVersionParts = null;
                    }
                    if (maxVersionParts != null && maxVersionParts.size() == 3) {
                        for (int i = 0; i <= 2; i++) {
                            if (StringsKt.toIntOrNull(maxVersionParts.get(i)) == null) {
                                continue subLoop;
                            }
                        }
                        if (MenuVersionHelper.instance.isOutdated(subItem.getId(), maxVersionParts, buildMajorVersion, buildMinorVersion, buildPatchVersion)) {
                            continue;
                        }
                    }
                    String subModuleName = subItem.getModuleName();
                    if (subModuleName == null) {
                        subModuleName = "";
                    }
                    itemModuleMap.put(subItem.getId(), itemHelper2.getAppModuleByName(subModuleName));
                }
            }
        }
        // Replaces the whole stored id map; callers have to run this again after the menu
        // configuration changes for the eligibility lookup to see new ids.
        this.sessionRepository.setAppModuleIdMap(itemModuleMap);
    }
}
