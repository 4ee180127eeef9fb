package com.ibm.commerce.order.calculation;

import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.command.ECCommand;
import com.ibm.commerce.command.TaskCommand;
import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECException;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * The base of the calculation commands.
 * <p>
 * A calculation command runs for one calculation usage (discount, shipping,
 * sales tax ...), in one currency, at one time. Its custom properties are a
 * map that the commands of one calculation share: a command can leave data
 * there for the commands that run after it.
 */
public abstract class CalculationCmdImpl extends TaskCommandImpl
{
    /**
     * the calculation usage.
     */
    private Integer inUsageId = null;

    /**
     * the currency of the amounts.
     */
    private String istrCurrency = null;

    /**
     * the time the calculation is done for.
     */
    private Timestamp itsTimestamp = null;

    /**
     * the properties shared by the commands of one calculation.
     */
    private Map ihshCustomProperties = null;

    /**
     * Creates the command registered for the interface for the store of the
     * command context, and hands it the command context.
     */
    protected ECCommand createCommand(String interfaceName)
        throws ECException
    {
        ECCommand command = CommandFactory.createCommand(interfaceName, commandContext.getStoreId());
        ((TaskCommand) command).setCommandContext(commandContext);
        return command;
    }

    /**
     * Getter; the currency of the command context when none was set.
     */
    public String getCurrency()
    {
        return (istrCurrency == null && commandContext != null) ? commandContext.getCurrency() : istrCurrency;
    }

    /**
     * Setter.
     */
    public void setCurrency(String currency)
    {
        istrCurrency = currency;
    }

    /**
     * Getter; the map is made empty the first time.
     */
    public Map getCustomProperties()
    {
        if (ihshCustomProperties == null)
        {
            ihshCustomProperties = new HashMap();
        }
        return ihshCustomProperties;
    }

    /**
     * Setter.
     */
    public void setCustomProperties(Map customProperties)
    {
        ihshCustomProperties = customProperties;
    }

    /**
     * Returns the custom property of the name, or null.
     */
    public Object getCustomProperty(String name)
    {
        return getCustomProperties().get(name);
    }

    /**
     * Sets the custom property of the name.
     */
    public void setCustomProperty(String name, Object value)
    {
        getCustomProperties().put(name, value);
    }

    /**
     * Getter; the time of the command context when none was set.
     */
    public Timestamp getTimestamp()
    {
        return (itsTimestamp == null && commandContext != null) ? commandContext.getTimestamp() : itsTimestamp;
    }

    /**
     * Setter.
     */
    public void setTimestamp(Timestamp timestamp)
    {
        itsTimestamp = timestamp;
    }

    /**
     * Getter.
     */
    public Integer getUsageId()
    {
        return inUsageId;
    }

    /**
     * Setter.
     */
    public void setUsageId(Integer usageId)
    {
        inUsageId = usageId;
    }

    /**
     * Clears the inputs.
     */
    public void reset()
    {
        inUsageId = null;
        istrCurrency = null;
        itsTimestamp = null;
        ihshCustomProperties = null;
        super.reset();
    }
}
