<#-- The toolbar: one button per menu item the current activity shows. -->
<#list buttons as b><input type="button" name="${b.name}" value="${b.text?html}" title="${b.title?html}" onclick="${b.onclick?html}"/> </#list>
