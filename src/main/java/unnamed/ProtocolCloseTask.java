/*
 * Callback that writes one frame on the connection's writer from the two stored ints with the flag
 * true, then returns UnitValue.INSTANCE. An IOException from the write closes the connection with
 * PROTOCOL_ERROR passed as both codes, and is not rethrown, so invoke returns normally either way.
 */
package unnamed;

import java.io.IOException;

public final class ProtocolCloseTask implements Callable2 {
    public final ProtocolConnection connection;
    public final int firstValue;
    public final int secondValue;

    public ProtocolCloseTask(ProtocolConnection connection, int firstValue, int secondValue) {
        this.connection = connection;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final Object invoke() {
        ProtocolConnection connection = this.connection;
        int firstValue = this.firstValue;
        int secondValue = this.secondValue;
        try {
            connection.writer.writeFrame(firstValue, secondValue, true);
        } catch (IOException e) {
            ProtocolErrorCode errorCode = ProtocolErrorCode.PROTOCOL_ERROR;
            connection.close(errorCode, errorCode, e);
        }
        return UnitValue.INSTANCE;
    }
}
