<form method="post" name="leave"><table>
<tr><td>标题</td><td>${TITLE_field}</td></tr>
<tr><td>天数</td><td>${DAYS_field}</td></tr>
<#if tabHidden_2><tr><td>意见</td><td>${NOTE_field}</td></tr></#if>
</table>
