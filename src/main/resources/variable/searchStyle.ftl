<#-- The search form of a form definition: one row per searchable field. -->
<table class="form-search">
<#list searchTabList as tab>
<#if tab.title != ""><tr><th colspan="2">${tab.title}</th></tr></#if>
<#list tab.mostlyData as f>
<tr><td class="label">${f.title}</td><td>${f.text}</td></tr>
</#list>
</#list>
</table>
