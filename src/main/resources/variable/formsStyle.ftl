<#-- The page part around every form: toolbar, title, lock notice and the form itself (text). -->
<div class="btnareaCss">${menu!}</div>
<h3 class="form-title">${title!}</h3>
<#if isLocked?? && isLocked><p class="form-locked">文档已被${lockUserName!}锁定，只能查看。</p></#if>
${text}
