import re,sys,os
# Makes an AAR's compiled-for-aapt2 values readable by Debian's aapt 1: <id> tags become <item type="id">, and an attr named twice in one declare-styleable is kept once.
for root in sys.argv[1:]:
    for d,_,fs in os.walk(root):
        for f in fs:
            if not f.endswith('.xml'): continue
            p=os.path.join(d,f); s=open(p,encoding='utf-8').read()
            if not os.path.basename(d).startswith('values'):
                t=re.sub(r'"@id/',r'"@+id/',s)
                if t!=s: open(p,'w',encoding='utf-8').write(t)
                continue
            t=re.sub(r'(<attr) format="\w+" (name="android:)',r'\1 \2',s)
            t=re.sub(r'<id name="([^"]+)"\s*/>',r'<item type="id" name="\1"/>',t)
            def dedupe(m):
                seen=set()
                def one(a):
                    n=a.group(1)
                    if n in seen: return ''
                    seen.add(n); return a.group(0)
                return re.sub(r'<attr name="([^"]+)"\s*/>',one,m.group(0))
            t=re.sub(r'<declare-styleable.*?</declare-styleable>',dedupe,t,flags=re.S)
            if t!=s: open(p,'w',encoding='utf-8').write(t)
