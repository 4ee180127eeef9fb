// Script of the generated authoring templates (copied to <web>/templates/scripts).

// Save: submits the template's form.
function customSubmitForm() {
	if (document.forms.length > 0)
		document.forms[0].submit();
}

// Cancel: shows the page again as it was.
function wpcpreload() {
	window.location.reload();
}

// Show: opens the metadata panel and hides its Show button.
function wpcpshowmeta() {
	wpcpdisplay("wpcpmetadata", "block");
	wpcpdisplay("wpcpmetabutton", "none");
}

// Hide: closes the metadata panel and shows its Show button again.
function wpcpclosemeta() {
	wpcpdisplay("wpcpmetadata", "none");
	wpcpdisplay("wpcpmetabutton", "inline");
}

function wpcpdisplay(id, display) {
	var element = document.getElementById(id);
	if (element != null)
		element.style.display = display;
}
