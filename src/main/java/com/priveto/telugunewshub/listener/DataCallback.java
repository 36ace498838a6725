package com.priveto.telugunewshub.listener;

import java.util.ArrayList;

/**
 * Hands on what NewsApi loaded: a list of news items, or one item.
 */
public interface DataCallback {
    void onDataLoaded(ArrayList arrayList, Object object);
}
