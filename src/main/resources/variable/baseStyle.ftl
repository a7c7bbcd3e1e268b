<#-- Layout of a form without its own template: each tab's fields in rows, then its sub-tables. -->
<table class="form">
<#list noTemplateFieldData as tab>
<#if tab.title != ""><tr><th colspan="2">${tab.title}</th></tr></#if>
<#list tab.mostlyData as f>
<tr><td class="label">${f.title}</td><td>${f.text}</td></tr>
</#list>
<#list tab.subentitys as sub>
<tr><td colspan="2"><table class="sub-form" id="${sub.subName!}">
<caption>${sub.title}</caption>
<tr><#list sub.subentity as h><th>${h.title}</th></#list></tr>
<#list sub.value as row><tr><#list row as cell><td>${cell!}</td></#list></tr></#list>
</table></td></tr>
</#list>
</#list>
</table>
