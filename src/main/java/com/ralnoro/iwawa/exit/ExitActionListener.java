/*
 * Callbacks for the exit dialog's confirm, cancel and install buttons.
 */
package com.ralnoro.iwawa.exit;

public interface ExitActionListener {
    void onConfirm();

    void onCancel();

    void onInstall();
}
