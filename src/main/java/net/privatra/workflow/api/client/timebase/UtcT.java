package net.privatra.workflow.api.client.timebase;

import java.sql.Timestamp;

/**
 * <p>
 * The UtcT class represents a time value together with its inaccuracy and
 * time displacement factor.
 */
public final class UtcT
{
    public long time=0;
    public int  inacclo=0;
    public short inacchi=0;
    public short tdf=0;

    public UtcT(){}

    public UtcT(long _time, int _inacclo, short _inacchi, short _tdf)
    {
        time  = _time;
        inacclo = _inacclo;
        inacchi = _inacchi;
        tdf = _tdf;
    }

    public long getTime() { return time; }
    public int getInacclo() { return inacclo; }
    public short getInacchi() { return inacchi; }
    public short getTdf() { return tdf; }
    public Timestamp getTimestamp()
    {
        // Timestamp reads time as milliseconds since the epoch; inacclo, inacchi and tdf play no
        // part in the result.
        return new Timestamp(time);
    }
}
