/*
 * Mutable holder for one order's payment details: game server id, order ids, fee, currency code,
 * coin name and user id. Every field has a plain getter and setter, and nothing is validated or
 * converted.
 */
package mobi.zendanix.integrate.game;

public class PayInfo {
    private int gameServerId;
    private String cpOrderId;
    /**
     * A float keeps about seven significant digits, so a fee such as 123456.78 may not be stored
     * exactly.
     */
    private float totalFee;
    /** 1 USD, 2 TWD, 3 HKD */
    private int currency;
    private String coinName;
    private String userId;
    /** the product id of the order */
    private String channelOrderId;

    public int getGameServerId() { return gameServerId; }
    public void setGameServerId(int gameServerId) { this.gameServerId = gameServerId; }
    public String getCpOrderId() { return cpOrderId; }
    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public float getTotalFee() { return totalFee; }
    public void setTotalFee(float totalFee) { this.totalFee = totalFee; }
    public int getCurrency() { return currency; }
    public void setCurrency(int currency) { this.currency = currency; }
    public String getCoinName() { return coinName; }
    public void setCoinName(String coinName) { this.coinName = coinName; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getChannelOrderId() { return channelOrderId; }
    public void setChannelOrderId(String channelOrderId) { this.channelOrderId = channelOrderId; }
}
