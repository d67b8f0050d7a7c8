// Stand-in for the billing service (remove-ads purchase), written for this app.
package billing.standin;

/** Answers whether a purchase is pending; without the billing service nothing is bought. */
public class BillingStandIn {
    private static boolean pendingPurchase = false;

    public static boolean hasPendingPurchase() {
        return pendingPurchase;
    }

    /** For tests only. */
    public static void setPendingPurchaseForTest(boolean pending) {
        pendingPurchase = pending;
    }
}
