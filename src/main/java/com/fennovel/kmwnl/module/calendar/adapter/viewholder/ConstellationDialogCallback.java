/*
 * Receives the picker's selection and rebinds the opener's holder with the opener's list. The
 * chosen key is not read here; the rebind looks the key up again from the store.
 */
package com.fennovel.kmwnl.module.calendar.adapter.viewholder;

import shared.calendar.app.feature.user.dialog.ConstellationPicker;

public class ConstellationDialogCallback implements ConstellationPicker.Listener {
    public final ConstellationDialogOpener opener;

    public ConstellationDialogCallback(ConstellationDialogOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onSelected(String key) {
        CalendarConstellationViewHolder.reloadConstellations(opener.holder,opener.list);
    }
}
