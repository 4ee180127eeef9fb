/*
 * Stand-in for the commerce server's command registry rows of its own commands: the commands of
 * the server that the stand-in implements, registered for every store before the registry
 * resources are read (which may register others in their place).
 */
package com.ibm.commerce.command;

/**
 * The server commands of the stand-in: interface (with "#policyId" for the command of a business
 * policy), implementation.
 */
final class ServerCommands {

	static final String[][] IMPLEMENTATIONS = {
		{ "com.ibm.commerce.catalogmanagement.commands.CatEntStoreRelAddCmd", "com.ibm.commerce.catalogmanagement.commands.CatEntStoreRelAddCmdImpl" },
		{ "com.ibm.commerce.catalogmanagement.commands.CatalogEntryDeleteCmd", "com.ibm.commerce.catalogmanagement.commands.CatalogEntryDeleteCmdImpl" },
		{ "com.ibm.commerce.catalogmanagement.commands.CatalogEntryUpdateCmd", "com.ibm.commerce.catalogmanagement.commands.CatalogEntryUpdateCmdImpl" },
		{ "com.ibm.commerce.catalogmanagement.commands.CatEntryRelAddCmd", "com.ibm.commerce.catalogmanagement.commands.CatEntryRelAddCmdImpl" },
		{ "com.ibm.commerce.catalogmanagement.commands.CatGroupCatEntryRelAddCmd", "com.ibm.commerce.catalogmanagement.commands.CatGroupCatEntryRelAddCmdImpl" },
		{ "com.ibm.commerce.catalog.commands.ResolveSkuCmd", "com.ibm.commerce.catalog.commands.ResolveSkuCmdImpl" },
		{ "com.ibm.commerce.order.utils.ResolveOrdersCmd", "com.ibm.commerce.order.utils.ResolveOrdersCmdImpl" },
		{ "com.ibm.commerce.order.utils.ResolveOrderItemsCmd", "com.ibm.commerce.order.utils.ResolveOrderItemsCmdImpl" },
		{ "com.ibm.commerce.orderitems.commands.OrderItemUpdateCmd", "com.ibm.commerce.orderitems.commands.OrderItemUpdateCmdImpl" },
		{ "com.ibm.commerce.order.commands.SetOrderOrganizationCmd", "com.ibm.commerce.order.commands.SetOrderOrganizationCmdImpl" },
		{ "com.ibm.commerce.order.commands.CheckOrderCopyCmd", "com.ibm.commerce.order.commands.CheckOrderCopyCmdImpl" },
		{ "com.ibm.commerce.order.commands.ExtOrderCopyCmd", "com.ibm.commerce.order.commands.ExtOrderCopyCmdImpl" },
		{ "com.ibm.commerce.order.commands.ExtOrderProcessCmd", "com.ibm.commerce.order.commands.ExtOrderProcessCmdImpl" },
		{ "com.ibm.commerce.order.commands.GetOrderPaymentInfoCmd", "com.ibm.commerce.order.commands.GetOrderPaymentInfoCmdImpl" },
		{ "com.ibm.commerce.order.commands.SetOrderPaymentInfoCmd", "com.ibm.commerce.order.commands.SetOrderPaymentInfoCmdImpl" },
		{ "com.ibm.commerce.order.commands.PreProcessOrderCmd", "com.ibm.commerce.order.commands.PreProcessOrderCmdImpl" },
		{ "com.ibm.commerce.order.commands.PrepareOrderCmd", "com.ibm.commerce.order.commands.PrepareOrderCmdImpl" },
		{ "com.ibm.commerce.order.commands.SetPendingOrderCmd", "com.ibm.commerce.order.commands.SetPendingOrderCmdImpl" },
		{ "com.ibm.commerce.order.commands.OrderMessagingCmd", "com.ibm.commerce.order.commands.OrderMessagingCmdImpl" },
		{ "com.ibm.commerce.payment.commands.DoPaymentCmd", "com.ibm.commerce.payment.commands.DoPaymentCmdImpl" },
		{ "com.ibm.commerce.fulfillment.commands.UpdateInventoryForOrderItemsCmd", "com.ibm.commerce.fulfillment.commands.UpdateInventoryForOrderItemsCmdImpl" },
		{ "com.ibm.commerce.returns.commands.CheckReturnItemInCorrectStateCmd", "com.ibm.commerce.returns.commands.CheckReturnItemInCorrectStateCmdImpl" },
		{ "com.ibm.commerce.returns.commands.CalculateReturnItemCreditCmd", "com.ibm.commerce.returns.commands.CalculateReturnItemCreditCmdImpl" },
		{ "com.ibm.commerce.returns.commands.CalculateReturnItemCreditForCatEntryCmd", "com.ibm.commerce.returns.commands.CalculateReturnItemCreditForCatEntryCmdImpl" },
		{ "com.ibm.commerce.returns.commands.AutoApproveReturnItemCmd", "com.ibm.commerce.returns.commands.AutoApproveReturnItemCmdImpl" },
		{ "com.ibm.commerce.returns.commands.SetRMAOrganizationCmd", "com.ibm.commerce.returns.commands.SetRMAOrganizationCmdImpl" },
		{ "com.ibm.commerce.scheduler.commands.RefreshRegistryCmd", "com.ibm.commerce.scheduler.commands.RefreshRegistryCmdImpl" },
		{ "com.ibm.commerce.order.calculation.ApplyCalculationUsageCmd#-7001", "com.ibm.commerce.order.calculation.ApplyCalculationUsageCmdImpl" },
	};

	private ServerCommands() {
	}
}
