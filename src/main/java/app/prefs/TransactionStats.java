package app.prefs;

public final class TransactionStats {

    public final int mask;
    public int number;
    public int success;
    public int failed;
    public int dropped;

    public final int getNumber() {
        return (number & mask);
    }

    public TransactionStats(int number, int success, int failed, int dropped) {
        this.number = number;
        this.success = success;
        this.failed = failed;
        this.dropped = dropped;
        this.mask = 0xFFFF;
    }
}
