/*
 * View model that turns the filter, sort and search listeners' clicks into observable values: each
 * onX method wraps its argument in an Event and sets it on a MutableLiveData, and each getter
 * exposes that same holder typed as read-only LiveData for observers. Both cancel handlers share
 * cancelEvent, so an observer cannot tell which component cancelled.
 */
package app.jallemex.listeners;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.Event;
import kotlin.Unit;

import java.util.List;

public final class UsageFilterViewModel extends AndroidViewModel {

    public final MutableLiveData<Event<Integer>> sortIndexEvent = new MutableLiveData<>();


    public final MutableLiveData<Event<List<Boolean>>> selectFilterEvent = new MutableLiveData<>();

    public final MutableLiveData<Event<String>> searchTextEvent = new MutableLiveData<>();

    public final MutableLiveData<Event<Unit>> cancelEvent = new MutableLiveData<>();

    public UsageFilterViewModel(Application application) {

        super((Application) application);
    }

    /**
     * @return  event for sort index
     */
    public final LiveData<Event<Integer>> getApplySortClick() {
        // The double cast only widens the static type; the returned object is the same holder, so
        // observers see every value set by onApplySortClick.
        return (LiveData<Event<Integer>>) (LiveData) this.sortIndexEvent;
    }

    /**
     * @param index: sort index
     */
    public final void onApplySortClick(int index) {
        // setValue must be called on the main thread; the click listeners that call these methods
        // run there.
        this.sortIndexEvent.setValue(new Event<>(index));
    }

    /**
     * @return  event for filter select list
     */
    public final LiveData<Event<List<Boolean>>> getApplySelectClick() {
        return (LiveData<Event<List<Boolean>>>) (LiveData) this.selectFilterEvent;
    }

    /**
     * @param list: boolean list for filter select
     */
    public final void onApplySelectClick(List<Boolean> list) {
        this.selectFilterEvent.setValue(new Event<>(list));
    }

    /**
     * @return  event for search section
     */
    public final LiveData<Event<String>> getApplySearch() {
        return (LiveData<Event<String>>) (LiveData) this.searchTextEvent;
    }

    /**
     * @param  str: search text
     */
    public final void onApplySearch(String str) {
        this.searchTextEvent.setValue(new Event<>(str));
    }

    /**
     * @return  event
     */
    public final LiveData<Event<Unit>> getCancelClick() {
        return (LiveData<Event<Unit>>) (LiveData) this.cancelEvent;
    }


    /**
     * function to handle cancel button
     */
    public final void onCancelClick() {
        this.cancelEvent.setValue(new Event<>(Unit.INSTANCE));
    }
}
