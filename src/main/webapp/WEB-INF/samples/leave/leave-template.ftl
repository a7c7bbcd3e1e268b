<form method="post" name="leave"><table>
<tr><td>Title</td><td>${TITLE_field}</td></tr>
<tr><td>Days</td><td>${DAYS_field}</td></tr>
<#if tabHidden_2><tr><td>Opinion</td><td>${NOTE_field}</td></tr></#if>
</table>
