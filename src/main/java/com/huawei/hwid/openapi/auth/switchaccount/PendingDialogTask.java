package com.huawei.hwid.openapi.auth.switchaccount;

/**
 * A dialog step waiting to run (type of SwitchAndEditDialog.pendingTask).
 */
abstract class PendingDialogTask implements Runnable {
}
