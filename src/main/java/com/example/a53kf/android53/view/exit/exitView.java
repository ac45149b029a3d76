/*
 * Standalone interface with progress-dialog show and hide, plus success and failure callbacks for
 * two quit operations.
 */
package com.example.a53kf.android53.view.exit;

public interface exitView {
    void showExitProgressDialog(  );
    void hideExitProgressDialog();
    void quitAccServicesSuccessful(  );
    void quitAccServicesFail(  );

    void quitImservicesFail();
    void quitImServicesSuccessful();
}
