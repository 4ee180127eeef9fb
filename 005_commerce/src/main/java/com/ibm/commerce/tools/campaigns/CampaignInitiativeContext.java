package com.ibm.commerce.tools.campaigns;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.condition.OpenCondition;

/**
 * What the rule service that evaluates an open condition of a campaign initiative is given: the
 * command context of the request, the name of the condition and its parameters; the service sets
 * the result.
 */
public class CampaignInitiativeContext
{
	private CommandContext commandContext;
	private String conditionName;
	private OpenCondition.Parameter[] parameters;
	private boolean result = false;

	public CommandContext getCommandContext()
	{
		return commandContext;
	}

	public void setCommandContext(CommandContext commandContext)
	{
		this.commandContext = commandContext;
	}

	public String getConditionName()
	{
		return conditionName;
	}

	public void setConditionName(String conditionName)
	{
		this.conditionName = conditionName;
	}

	public OpenCondition.Parameter[] getParameters()
	{
		return parameters;
	}

	public void setParameters(OpenCondition.Parameter[] parameters)
	{
		this.parameters = parameters;
	}

	public boolean getResult()
	{
		return result;
	}

	public void setResult(boolean result)
	{
		this.result = result;
	}
}
