package app.repository;

import com.vpn.lib.data.pojo.ErrorResponse;

/**
 * Shows the paywall for an account error (mode 0): error 1007 as expired (status 0), the other
 * codes as free (status 1).
 */
public final class ErrorDialogTask implements Runnable {
    public final int mode;
    public final RepositoryImpl repository;
    public final ErrorResponse error;

    public ErrorDialogTask(RepositoryImpl repository, ErrorResponse error, int mode) {
        this.repository = repository;
        this.error = error;
        this.mode = mode;
    }

    @Override
    public final void run() {
        repository.showDialog(error.getError() == 1007 ? 0 : 1, repository.cache);
    }
}
