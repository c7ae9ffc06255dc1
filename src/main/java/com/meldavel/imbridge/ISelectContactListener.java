/*
 * Callback that receives the contacts chosen when a selection completes.
 */
package com.meldavel.imbridge;

import com.alibaba.mobileim.contact.IYWContact;

import java.util.List;

public interface ISelectContactListener {
    void onSelectCompleted(List<IYWContact> selectedContacts);
}
