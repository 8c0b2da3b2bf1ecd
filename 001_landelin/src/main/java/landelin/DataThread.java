package landelin;

import landelin.com.DBM;

public class DataThread extends Thread {

    private volatile boolean done;

    public DataThread() {
        done = false;
    }

    public boolean isDone() {
        return done;
    }

    @Override
    public void run() {
        DBM.getDataBaseManager();
        // Set only after DBM.getDataBaseManager() returns; isDone() polls this.
        done = true;
    }
}
