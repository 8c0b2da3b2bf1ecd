package landelin;

import landelin.com.DBM;

public class DataThread extends Thread {

    private volatile boolean done;

    public DataThread() {
        done = false;
    }

    public boolean isdone() {
        return done;
    }

    @Override
    public void run() {
        DBM.getDataBaseManager();
        // Set only after DBM.getDataBaseManager() returns; isdone() polls this.
        done = true;
    }
}
