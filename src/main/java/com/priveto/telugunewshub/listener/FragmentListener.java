package com.priveto.telugunewshub.listener;

/**
 * Marks a category list fragment's listener.
 */
public interface FragmentListener {
}
